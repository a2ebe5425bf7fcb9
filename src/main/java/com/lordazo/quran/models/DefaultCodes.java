/*
 * Bundles a set of reader settings as plain fields with getters and setters. There are codes for
 * two texts and two audio sources, each paired with an on/off flag, plus a text size code, a font
 * code, three display toggles and a colors string. No method here checks or links the values, and
 * each setter stores its argument as given, so a code can be null while its flag is true.
 */
package com.lordazo.quran.models;

public class DefaultCodes {


    /**
     * Each text slot keeps its code apart from its flag, so turning a text off does not clear its
     * code.
     */
    private String text1Code;
    private boolean text1Enabled;
    private String text2Code;
    private boolean text2Enabled;

    /**
     * The audio slots follow the same code-plus-flag pattern as the two text slots.
     */
    private String audio1Code;
    private boolean audio1Enabled;

    private String audio2Code;
    private boolean audio2Enabled;

    /**
     * Size and font are held as string codes, not numbers, so their meaning rests entirely with
     * whatever code reads them.
     */
    private String textSizeCode;
    private String quranFontCode;
    private boolean parallelTextEnabled;
    private boolean nightModeEnabled;
    private boolean autoScrollEnabled;

    /**
     * Colors is kept as one string, and nothing here parses or splits it.
     */
    private String colors;


    public String getText1Code() {
        return text1Code;
    }

    public void setText1Code(String text1Code) {
        this.text1Code = text1Code;
    }

    public boolean isText1Enabled() {
        return text1Enabled;
    }

    public void setText1Enabled(boolean text1Enabled) {
        this.text1Enabled = text1Enabled;
    }

    public String getText2Code() {
        return text2Code;
    }

    public void setText2Code(String text2Code) {
        this.text2Code = text2Code;
    }

    public boolean isText2Enabled() {
        return text2Enabled;
    }

    public void setText2Enabled(boolean text2Enabled) {
        this.text2Enabled = text2Enabled;
    }

    public String getAudio1Code() {
        return audio1Code;
    }

    public void setAudio1Code(String audio1Code) {
        this.audio1Code = audio1Code;
    }

    public boolean isAudio1Enabled() {
        return audio1Enabled;
    }

    public void setAudio1Enabled(boolean audio1Enabled) {
        this.audio1Enabled = audio1Enabled;
    }

    public String getAudio2Code() {
        return audio2Code;
    }

    public void setAudio2Code(String audio2Code) {
        this.audio2Code = audio2Code;
    }

    public boolean isAudio2Enabled() {
        return audio2Enabled;
    }

    public void setAudio2Enabled(boolean audio2Enabled) {
        this.audio2Enabled = audio2Enabled;
    }

    public String getTextSizeCode() {
        return textSizeCode;
    }

    public void setTextSizeCode(String textSizeCode) {
        this.textSizeCode = textSizeCode;
    }

    public String getQuranFontCode() {
        return quranFontCode;
    }

    public void setQuranFontCode(String quranFontCode) {
        this.quranFontCode = quranFontCode;
    }

    public boolean isParallelTextEnabled() {
        return parallelTextEnabled;
    }

    public void setParallelTextEnabled(boolean parallelTextEnabled) {
        this.parallelTextEnabled = parallelTextEnabled;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean nightModeEnabled) {
        this.nightModeEnabled = nightModeEnabled;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public String getColors() {
        return colors;
    }

    public void setColors(String colors) {
        this.colors = colors;
    }

}
