/*
 * Holds one text slot's loaded chapter and its verse lines, which Share indexes by row number.
 */
package com.lordazo.quran;

/**
 * One text's chapter as loaded (null until it is there) and split into its lines. The verse array
 * starts empty, since the adapter reads both texts' arrays even when one text is off.
 */
public class TextContent {
    public String chapter;
    public String[] verseArray = new String[0];
}
