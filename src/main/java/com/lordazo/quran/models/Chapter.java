/*
 * Holds the display data for one chapter: its English, transliterated and Arabic names and its
 * verse count, each read and written through a plain getter and setter pair.
 */
package com.lordazo.quran.models;

public class Chapter {

    private String nameEnglish;
    private String nameTransliteration;
    private String nameArabic;
    /**
     * The audio chapter selector passes this verse count to FileUtils to decide whether that
     * chapter's audio is on the device.
     */
    private int numberOfVerses;


    public String getNameEnglish() {
        return nameEnglish;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public String getNameTransliteration() {
        return nameTransliteration;
    }

    public void setNameTransliteration(String nameTransliteration) {
        this.nameTransliteration = nameTransliteration;
    }

    public String getNameArabic() {
        return nameArabic;
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public int getNumberOfVerses() {
        return numberOfVerses;
    }

    public void setNumberOfVerses(int numberOfVerses) {
        this.numberOfVerses = numberOfVerses;
    }


}
