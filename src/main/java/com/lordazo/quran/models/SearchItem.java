/*
 * One search hit held as public fields. SearchResults.addSearchItems fills it and always starts
 * isSelected as false.
 */
package com.lordazo.quran.models;

public class SearchItem {
    public String formattedText;
    public String unformattedText;
    public int verseNumber;
    public int chapterNumber;
    public String translationName;
    public String translationCode;
    public String languageCode;
    public String direction;
    public boolean isSelected;
}
