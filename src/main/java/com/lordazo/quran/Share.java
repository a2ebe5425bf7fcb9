/*
 * Builds plain text either from rows of the reading screen's two texts or from the selected search
 * hits, and sends it to the clipboard or to an ACTION_SEND chooser. The two verse-block methods
 * share rowsToShare and verseBlockText, and the two search methods share searchVersesText, so the
 * clipboard and the chooser always get the same text. shareScreenshot first restores the window
 * brightness, then draws the given view into a PNG in the cache and shares it through the
 * FileProvider with a read grant. shareApp sends the store link built from the package name.
 */
package com.lordazo.quran;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;

import com.lordazo.quran.models.AudioInfo;
import com.lordazo.quran.models.Chapter;
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.models.SearchItem;
import com.lordazo.quran.models.SearchResults;
import com.lordazo.quran.models.TextInfo;
import com.lordazo.quran.models.Textbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Copies and shares verses as plain text, the screen as a PNG image and the app's store link.
 */
public class Share {

    /** The authority of the FileProvider declared in AndroidManifest.xml. */
    static final String FILE_PROVIDER_AUTHORITY = "com.lordazo.quran.fileprovider";

    /**
     * Puts the long-pressed rows (the current verse when none is selected) of each enabled text
     * on the clipboard and returns how many verses that is.
     */
    public static int copyVerseBlockToClipboard(Context context, int currentVerse, int currentChapter, Chapter[] chapter,
            Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextContent text1Content,
            TextInfo text2Info, TextContent text2Content, AudioInfo audio1Info, AudioInfo audio2Info,
            List<Integer> longPressedRows) {
        // rows are row indices into the text arrays, not verse numbers. The returned count is the
        // number of rows, so it is 1 when nothing was long-pressed.
        List<Integer> rows = rowsToShare(currentVerse, currentChapter, longPressedRows);
        copyToClipboard(context, verseBlockText(currentChapter, textbook, text1Info, text1Content,
                text2Info, text2Content, rows));
        return rows.size();
    }

    /** Offers the same text as copyVerseBlockToClipboard in a share chooser. */
    public static void shareVerseBlock(Context context, MainActivity activity, int currentVerse, int currentChapter, Chapter[] chapter,
            Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextContent text1Content,
            TextInfo text2Info, TextContent text2Content, AudioInfo audio1Info, AudioInfo audio2Info,
            List<Integer> longPressedRows) {
        List<Integer> rows = rowsToShare(currentVerse, currentChapter, longPressedRows);
        // The chooser title comes from the share string; the text is built exactly as for the
        // clipboard.
        shareText(activity, verseBlockText(currentChapter, textbook, text1Info, text1Content,
                text2Info, text2Content, rows), context.getString(R.string.share));
    }

    /** Puts the selected search hits on the clipboard and returns how many there are. */
    public static int shareCopyVersesToClipboard(Context context, MainActivity activity, SearchResults searchResults) {
        StringBuilder text = new StringBuilder();
        // text is filled in place, and the count returned is how many hits were selected.
        int count = searchVersesText(searchResults, text);
        copyToClipboard(context, text.toString());
        return count;
    }

    /** Offers the selected search hits in a share chooser. */
    public static void shareSearchVerses(Context context, MainActivity activity, SearchResults searchResults) {
        StringBuilder text = new StringBuilder();
        searchVersesText(searchResults, text);
        shareText(activity, text.toString(), context.getString(R.string.share));
    }

    /**
     * Draws the view into a PNG in the cache folder and shares it through the FileProvider. The
     * screen was dimmed while it was taken, so its brightness is put back here.
     */
    public static void shareScreenshot(Context context, MainActivity activity, View mainActivityView, int currentVerse,
            int currentChapter, Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextInfo text2Info,
            AudioInfo audio1Info, AudioInfo audio2Info, float originalScreenBrightness) {
        // The brightness is set back before anything else, so the chooser that follows appears at
        // the normal level.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = originalScreenBrightness;
        activity.getWindow().setAttributes(layoutParams);

        // The size comes from the laid-out view; createBitmap throws when either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(mainActivityView.getWidth(), mainActivityView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Drawing onto a Canvas that wraps the bitmap renders the view tree as it stands now.
        mainActivityView.draw(new Canvas(bitmap));
        // The folder must be the one res/xml/file_paths.xml names.
        File folder = new File(context.getCacheDir(), "images");
        // mkdirs returns false when the folder already exists, which is the usual case after the
        // first share.
        folder.mkdirs();
        // The file name is the same every time, so each share overwrites the previous image.
        File file = new File(folder, "screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // When writing fails, nothing is shared and nothing is shown.
            return;
        }

        // The FileProvider turns the cache file into a content URI that another app can open.
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant, the receiving app could not open the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, context.getString(R.string.share_screen)));
    }

    /** Offers the app's store link in a share chooser. */
    public static void shareApp(Context context, MainActivity activity) {
        // The link is built from the package name the context reports, so it follows the installed
        // application id.
        shareText(activity, "http://play.google.com/store/apps/details?id=" + context.getPackageName(),
                context.getString(R.string.share_app));
    }

    /**
     * In chapters 1 and 9 row r is verse r + 1; elsewhere row 0 is the unnumbered opening row and
     * row r is verse r. With no selection the current verse's row is taken.
     */
    private static List<Integer> rowsToShare(int currentVerse, int currentChapter, List<Integer> longPressedRows) {
        // The caller's own list is returned here, not a copy.
        if (longPressedRows.size() != 0) {
            return longPressedRows;
        }
        // Example: in chapter 9, verse 5 is row 4; in chapter 2, verse 5 is row 5.
        return Collections.singletonList((currentChapter == 1 || currentChapter == 9) ? currentVerse - 1 : currentVerse);
    }

    /**
     * One line per verse, "chapter:verse text", each enabled text closed by its textbook's name.
     */
    private static String verseBlockText(int currentChapter, Textbook[] textbook, TextInfo text1Info,
            TextContent text1Content, TextInfo text2Info, TextContent text2Content, List<Integer> rows) {
        StringBuilder text = new StringBuilder();
        // Paired arrays let slot 1 and then slot 2 go through the same loop.
        TextInfo[] infos = {text1Info, text2Info};
        TextContent[] contents = {text1Content, text2Content};
        for (int t = 0; t < infos.length; t++) {
            // Disabled slots are skipped; their verseArray may be empty.
            if (!infos[t].isEnabled()) continue;
            // A blank line separates the second text's block from the first.
            if (text.length() != 0) text.append("\n");
            for (int row : rows) {
                // The unnumbered opening row (verse 0) has no reference.
                int verse = (currentChapter == 1 || currentChapter == 9) ? row + 1 : row;
                // Example: in chapter 2, rows [0, 3] give the opening line with no reference and
                // then "2:3 …". In chapter 1, row 0 gives "1:1 …".
                if (verse != 0) text.append(currentChapter).append(':').append(verse).append(' ');
                // row indexes verseArray directly, so every row must be below that array's length.
                text.append(VerseAdapter.removeHtmlTags(contents[t].verseArray[row])).append("\n");
            }
            // The slot's index must be valid in the textbook array passed in, since it is used to
            // index that array.
            text.append("(").append(textbook[infos[t].getIndex()].getTranslationName()).append(")\n");
        }
        return text.toString();
    }

    /** Appends each selected hit with its reference and translation name; returns their count. */
    private static int searchVersesText(SearchResults searchResults, StringBuilder text) {
        int count = 0;
        for (SearchItem item : searchResults.searchItems) {
            // When no hit is selected, the text stays empty and the count is 0.
            if (!item.isSelected) continue;
            // The plain unformattedText is used, not the formattedText the list shows, with any
            // remaining tags stripped.
            text.append(VerseAdapter.removeHtmlTags(item.unformattedText)).append("\n")
                    .append(item.chapterNumber).append(':').append(item.verseNumber)
                    .append(" (").append(item.translationName).append(")\n\n");
            count++;
        }
        return count;
    }

    private static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the app name; only the text is what gets pasted.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    private static void shareText(MainActivity activity, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser means the user is asked which app to use each time.
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
