/*
 * Checks whether recitation audio and textbook text are present and loads a chapter's text.
 * Downloads sit under the app's external Downloads directory in audio/<recitation>/ and
 * text/<textbook>/ folders, with chapters named by zero-padded three-digit numbers built by
 * getFileHalfPath. Chapter text is looked up first in the bundled assets and then in each external
 * files directory. Read failures are swallowed, so callers see null or false instead of an
 * exception.
 */
package com.lordazo.quran.utilities;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileUtils {

    public static boolean isRecitationFullyOrPartiallyOnDevice(Context context, String recitationCode) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "audio/" + recitationCode + "/");
        return dir.exists();
    }

    public static boolean isChapterAudioOnDevice(Context context, String recitationCode, int chapterNum, int numVerses) {
        // Chapters 1 and 9 expect exactly one file per verse and every other chapter one extra, so
        // chapter 2 with 286 verses needs 287 entries; any other count reports the chapter as not
        // on the device.
        int expectedLength = (chapterNum == 1 || chapterNum == 9) ? numVerses : (numVerses+1);
        // %03d with Locale.US keeps the folder name in ASCII digits, so chapter 7 becomes "007".
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "audio/" + recitationCode + "/" + String.format(Locale.US, "%03d", chapterNum) + "/");
        return dir.exists() && dir.list().length == expectedLength;
    }

    public static boolean isTextbookOnDevice(Context context, String textbookCode) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "text/" + textbookCode + "/");
        boolean textInfo = dir.exists();
        // if the textbook is not in the downloads dir, then check inside the bundled assets.
        if (!textInfo) {
            try {
                // Only names directly under the assets text folder are compared, so a textbook
                // counts as bundled when an entry of exactly that name exists there; any exception
                // from listing yields false.
                String[] list = context.getAssets().list("text");
                textInfo = currFolderContains(list, textbookCode);
            } catch (Exception e) {
                textInfo = false;
            }
        }
        return textInfo;
    }

    private static boolean currFolderContains(String[] currDir, String target) {
        for(int i=0; i<currDir.length; i++) {
            if(currDir[i].equals(target)) {
                return true;
            }
        }
        return false;
    }

    // Returns null if chapter is not found on device.
    public static String getChapterFromFile(Activity activity, String textCode, int chapter) {
        String text = null;
        InputStream is = null;
        try {
            is = activity.getAssets().open(getFileHalfPath(textCode, chapter, false));
            // The whole asset is read into one buffer sized by available() and decoded with the
            // platform default charset; any failure leaves text null so the external search below
            // runs.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            text = new String(buffer);
        } catch (Exception ex) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {}
            }
        }
        // verify that chapter does not exist on external storage before returning 'null' output.
        if (text == null) {
            File[] possibleFolders = ContextCompat.getExternalFilesDirs(activity, null); // get external storage directories.
            for (int i=0; i<possibleFolders.length; i++) {
                // The absolute half path starts with a slash, giving paths like
                // <dir>/Download/text/abc/005.txt; the first directory that yields text wins.
                text = getChapterFromExternalStorage(activity, possibleFolders[i] + "/Download/" + getFileHalfPath(textCode, chapter, true));
                if (text != null) {
                    return text;
                }
            }
        }
        return text;
    }

    // Returns null if chapter is not found on external storage.
    private static String getChapterFromExternalStorage(Activity activity, String fullUri) {
        String text = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fullUri);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            text = new String(buffer);
        } catch (Exception ex) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {}
            }
        }
        return text;
    }

    /**
     * ("abc", 5, false) gives text/abc/005.txt, and isAbsolute adds a leading slash so the result
     * can be appended to a directory path.
     */
    public static String getFileHalfPath(String textCode, int chapter, boolean isAbsolute) {
        String fileHalfPath = "text/" + textCode + "/" + String.format(Locale.US, "%03d", chapter) + ".txt";
        if (isAbsolute) {
            fileHalfPath = "/" + fileHalfPath;
        }
        return fileHalfPath;
    }
}
