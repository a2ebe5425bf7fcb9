/*
 * A plain mutable pair of chapter and verse numbers, set by the only constructor and open to
 * change afterwards.
 */
package com.lordazo.quran.models;

/**
 * A bookmarked place in the text.
 */
public class Bookmark {
    public int chapter;
    public int verse;

    public Bookmark(int chapter, int verse) {
        this.chapter = chapter;
        this.verse = verse;
    }
}
