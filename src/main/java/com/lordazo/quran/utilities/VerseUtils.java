/*
 * Formats a verse number as text, swapping its digits for Arabic-Indic digit characters when the
 * text code's language prefix calls for them.
 */
package com.lordazo.quran.utilities;

public class VerseUtils {
    public static String intToString(int verseNumInt, String textCode) {
        String verseNumStr = Integer.toString(verseNumInt);
        // The first two characters of textCode serve as the language code and are compared
        // case-insensitively; a textCode shorter than two characters throws
        // StringIndexOutOfBoundsException.
        String languageCode = textCode.substring(0,2);
        if (languageCode.toLowerCase().equals("ar") || languageCode.toLowerCase().equals("ku") || languageCode.toLowerCase().equals("ug")
                || languageCode.toLowerCase().equals("ur") || languageCode.toLowerCase().equals("fa") || languageCode.toLowerCase().equals("sd")) {
            // The U+0660 to U+0669 digits are the default for the six listed codes, replaced by
            // U+06F0 to U+06F9 for "ur", "sd" and "fa".
            char[] arabicChar = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
            if (languageCode.toLowerCase().equals("ur") || languageCode.toLowerCase().equals("sd")) {
                arabicChar = new char[]{'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
            }
            if (languageCode.toLowerCase().equals("fa")) {
                arabicChar = new char[]{'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < verseNumStr.length(); i++) {
                // Each digit indexes the table by its offset from '0', so 12 becomes U+0661 U+0662
                // for "ar"; a minus sign is copied unchanged.
                if (Character.isDigit(verseNumStr.charAt(i))) {
                    builder.append(arabicChar[verseNumStr.charAt(i) - '0']);
                } else {
                    builder.append(verseNumStr.charAt(i));
                }
            }
            verseNumStr = builder.toString();
        }
        return verseNumStr;
    }
}
