/*
 * Turns the codes stored in a DefaultCodes object into positions within arrays of textbooks,
 * recitations, text sizes, fonts and color schemes, so callers can pick the default entry by
 * index. Each lookup scans its array in order, compares the stored code with each element's code,
 * and stops at the first equal one. The text and audio lookups also copy the matching enabled flag
 * into a TextInfo or AudioInfo, and the three boolean getters pass flags straight through. No
 * state is kept between calls.
 */
package com.lordazo.quran.utilities;

import com.lordazo.quran.models.AudioInfo;
import com.lordazo.quran.models.Colors;
import com.lordazo.quran.models.DefaultCodes;
import com.lordazo.quran.models.QuranFont;
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.models.TextInfo;
import com.lordazo.quran.models.TextSize;
import com.lordazo.quran.models.Textbook;

public class DefaultsUtils {

    /**
     * Records the first textbook index whose translation code equals the stored text 1 code, so
     * with duplicate codes the earliest wins. With no match, setIndex is never called and the
     * index keeps the value a new TextInfo starts with, though the enabled flag is still set. A
     * null stored code throws NullPointerException because equals is called on it.
     */
    public static TextInfo getText1Default(DefaultCodes defaultCodes, Textbook[] textbooks) {
        TextInfo textInfo = new TextInfo();
        for(int i=0; i<textbooks.length; i++) {
            if(defaultCodes.getText1Code().equals(textbooks[i].getTranslationCode())) {
                textInfo.setIndex(i);
                break;
            }
        }
        textInfo.setEnabled(defaultCodes.isText1Enabled());
        return textInfo;
    }

    /**
     * Same scan as getText1Default, keyed on the text 2 code and flag, so the two slots can select
     * different textbooks.
     */
    public static TextInfo getText2Default(DefaultCodes defaultCodes, Textbook[] textbooks) {
        TextInfo textInfo = new TextInfo();
        for(int i=0; i<textbooks.length; i++) {
            if(defaultCodes.getText2Code().equals(textbooks[i].getTranslationCode())) {
                textInfo.setIndex(i);
                break;
            }
        }
        textInfo.setEnabled(defaultCodes.isText2Enabled());
        return textInfo;
    }

    /**
     * Finds the first recitation whose code equals the audio 1 code; on no match the index stays
     * as a new AudioInfo holds it, while the enabled flag is set regardless.
     */
    public static AudioInfo getAudio1Default(DefaultCodes defaultCodes, Recitation[] recitations) {
        AudioInfo audioInfo = new AudioInfo();
        for(int i=0; i<recitations.length; i++) {
            if(defaultCodes.getAudio1Code().equals(recitations[i].getCode())) {
                audioInfo.setIndex(i);
                break;
            }
        }
        audioInfo.setEnabled(defaultCodes.isAudio1Enabled());
        return audioInfo;
    }

    public static AudioInfo getAudio2Default(DefaultCodes defaultCodes, Recitation[] recitations) {
        AudioInfo audioInfo = new AudioInfo();
        for(int i=0; i<recitations.length; i++) {
            if(defaultCodes.getAudio2Code().equals(recitations[i].getCode())) {
                audioInfo.setIndex(i);
                break;
            }
        }
        audioInfo.setEnabled(defaultCodes.isAudio2Enabled());
        return audioInfo;
    }

    /**
     * Returns 0 when nothing matches, so a missing code and a match on the first element give the
     * same result; a code matching only the third entry returns 2.
     */
    public static int getTextSizeIndexDefault(DefaultCodes defaultCodes, TextSize[] textSizes) {
        int idx = 0;
        for(int i=0; i<textSizes.length; i++) {
            if(defaultCodes.getTextSizeCode().equals(textSizes[i].getCode())) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public static int getQuranFontIndexDefault(DefaultCodes defaultCodes, QuranFont[] quranFonts) {
        int idx = 0;
        for(int i=0; i<quranFonts.length; i++) {
            if(defaultCodes.getQuranFontCode().equals(quranFonts[i].getCode())) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public static int getColorsDefault(DefaultCodes defaultCodes, Colors[] colors) {
        int idx = 0;
        for(int i=0; i<colors.length; i++) {
            if(defaultCodes.getColors().equals(colors[i].getCode())) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    public static boolean getIsParallelTextEnabledDefault(DefaultCodes defaultCodes) {
        return defaultCodes.isParallelTextEnabled();
    }

    public static boolean getIsNightModeEnabledDefault(DefaultCodes defaultCodes) {
        return defaultCodes.isNightModeEnabled();
    }

    public static boolean getIsAutoScrollEnabledDefault(DefaultCodes defaultCodes) {
        return defaultCodes.isAutoScrollEnabled();
    }
}
