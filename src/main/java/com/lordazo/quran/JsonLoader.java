/*
 * Loads the app's bundled JSON asset files into model objects with Gson. Each static method opens
 * one named asset from the Activity's AssetManager, reads it into a byte buffer, decodes it to a
 * String and parses it into one model type. The textbook and recitation loaders then keep only the
 * entries whose isEnabled() is true. The methods share no state and can be called in any order;
 * any exception is printed and the method returns null.
 */
package com.lordazo.quran;

import android.app.Activity;

import com.google.gson.Gson;
import com.lordazo.quran.models.Chapter;
import com.lordazo.quran.models.Colors;
import com.lordazo.quran.models.DefaultCodes;
import com.lordazo.quran.models.QuranFont;
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.models.TextSize;
import com.lordazo.quran.models.Textbook;

import java.io.InputStream;

public class JsonLoader {

    /**
     * Parses defaults.json as a single DefaultCodes object rather than an array; returns null if
     * opening, reading or parsing throws.
     */
    public static DefaultCodes loadDefaultCodes(Activity activity) {
        DefaultCodes c = null;
        try {
            InputStream inputStream = activity.getAssets().open("defaults.json");
            // The buffer length comes from available(), and one read() call fills it; the String
            // is then built from the whole buffer.
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            // Decodes the bytes with the platform default charset.
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            c = gson.fromJson(jsonStr, DefaultCodes.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Parses chapters.json, which must hold a top-level JSON array, into Chapter objects in file
     * order.
     */
    public static Chapter[] loadChapterInfo(Activity activity) {
        Chapter[] chapters = null;
        try {
            InputStream inputStream = activity.getAssets().open("chapters.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            chapters = gson.fromJson(jsonStr, Chapter[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Returns only the enabled textbooks, in file order. For example, 5 parsed entries with 2
     * disabled give a 3-element array holding the 3 enabled ones.
     */
    public static Textbook[] loadTextbookInfo(Activity activity) {
        Textbook[] all_textbooks_array;
        Textbook[] enabled_textbooks_array = null;
        try {
            InputStream inputStream = activity.getAssets().open("textbooks.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            all_textbooks_array = gson.fromJson(jsonStr, Textbook[].class);

            // The first pass counts disabled entries so the result array can be allocated at its
            // exact size before it is filled.
            int disabled_textbooks = 0;
            for (int i = 0; i < all_textbooks_array.length; i++) {
                if (!all_textbooks_array[i].isEnabled())
                    disabled_textbooks++;
            }
            enabled_textbooks_array = new Textbook[(all_textbooks_array.length - disabled_textbooks)];
            // pos is the next free slot in the result array, and after the loop it equals the
            // result array's length.
            int pos = 0;
            for (int i = 0; i < all_textbooks_array.length; i++) {
                if (all_textbooks_array[i].isEnabled()) {
                    enabled_textbooks_array[pos] = all_textbooks_array[i];
                    pos++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null on failure. A null element in the parsed array throws in the counting loop before
        // the result is allocated, so no partial array is returned.
        return enabled_textbooks_array;
    }

    /**
     * Uses the same two-pass filter as loadTextbookInfo, over recitations.json: count the disabled
     * entries, size the result array, then copy the enabled ones in order.
     */
    public static Recitation[] loadRecitationInfo(Activity activity) {
        Recitation[] all_recitations_array;
        Recitation[] enabled_recitations_array = null;
        try {
            InputStream inputStream = activity.getAssets().open("recitations.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            all_recitations_array = gson.fromJson(jsonStr, Recitation[].class);

            int disabled_recitations = 0;
            for (int i = 0; i < all_recitations_array.length; i++) {
                if (!all_recitations_array[i].isEnabled())
                    disabled_recitations++;
            }
            enabled_recitations_array = new Recitation[(all_recitations_array.length - disabled_recitations)];
            int pos = 0;
            for (int i = 0; i < all_recitations_array.length; i++) {
                if (all_recitations_array[i].isEnabled()) {
                    enabled_recitations_array[pos] = all_recitations_array[i];
                    pos++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled_recitations_array;
    }

    /**
     * Returns every entry of textsize.json unfiltered, or null on failure.
     */
    public static TextSize[] loadTextSizeInfo(Activity activity) {
        TextSize[] s = null;
        try {
            InputStream inputStream = activity.getAssets().open("textsize.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            s = gson.fromJson(jsonStr, TextSize[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns every entry of quranfonts.json unfiltered, or null on failure.
     */
    public static QuranFont[] loadQuranFontInfo(Activity activity) {
        QuranFont[] f = null;
        try {
            InputStream inputStream = activity.getAssets().open("quranfonts.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            f = gson.fromJson(jsonStr, QuranFont[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Returns every entry of colors.json unfiltered, or null on failure.
     */
    public static Colors[] loadColorsInfo(Activity activity) {
        Colors[] f = null;
        try {
            InputStream inputStream = activity.getAssets().open("colors.json");
            byte[] buf = new byte[inputStream.available()];
            inputStream.read(buf);
            String jsonStr = new String(buf);
            inputStream.close();
            Gson gson = new Gson();
            f = gson.fromJson(jsonStr, Colors[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

}
