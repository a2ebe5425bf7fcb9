package com.lordazo.quran.models;

/**
 * Describes one downloadable translation. The textbook selector passes getTranslationCode to the
 * device file check, so that code identifies the stored file.
 */
public class Textbook {

    private String language;
    private String translationName;
    private String translator;
    private String languageCode;
    /**
     * Search parsing compares translationCode, not languageCode, to choose the Chinese text
     * fields.
     */
    private String translationCode;
    private String direction;
    private boolean enabled;


    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTranslationName() {
        return translationName;
    }

    public void setTranslationName(String translationName) {
        this.translationName = translationName;
    }

    public String getTranslator() {
        return translator;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getTranslationCode() {
        return translationCode;
    }

    public void setTranslationCode(String translationCode) {
        this.translationCode = translationCode;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
