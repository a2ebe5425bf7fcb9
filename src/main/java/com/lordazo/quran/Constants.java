/*
 * Holds app-wide constant values.
 */
package com.lordazo.quran;

public class Constants {
    /**
     * Language codes of textbooks that the search server has no index for.
     */
    public static final String[] unsearchableLanguages = {"translit"};
}
