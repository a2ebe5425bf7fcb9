/*
 * Tests copying and sharing by driving a running MainActivity on a fixed 411 × 820 dp screen. It
 * long-presses verse rows, clicks the copy, share and menu buttons, and calls Share's search
 * helpers directly. Copies are read from the system ClipboardManager, and shares from the chooser
 * intent that Robolectric records, which sentIntent unwraps to the ACTION_SEND inside. No
 * StandInServer is started in these tests, and each test builds its own activity through start,
 * which waits for the first chapter.
 */
package com.lordazo.quran;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.lordazo.quran.models.SearchItem;
import com.lordazo.quran.models.SearchResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Copying and sharing verses, search hits, the screenshot and the app, through the running app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class ShareTest {

    private MainActivity start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(a);
        return a;
    }

    /**
     * Clicks a view and runs the main looper, which also lets ButterKnife take the next click
     * (its debouncing flag is static, so it outlives a test).
     */
    private static void click(MainActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps or long-presses a verse row the way the verse list's view holder does. */
    private static void pressRow(MainActivity a, int row, boolean longPress) {
        // The row index is one less than its adapter position. A null view holder for a row that
        // is not laid out would throw.
        View item = a.verseRecyclerView.findViewHolderForAdapterPosition(row + 1).itemView;
        if (longPress) item.performLongClick(); else item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String clipboardText(MainActivity a) {
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        // getPrimaryClip is null when nothing was copied, and the chained calls then throw.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The ACTION_SEND intent inside the chooser that was started last. */
    private static Intent sentIntent(MainActivity a) {
        // getNextStartedActivity takes the next recorded intent off the queue, so each share can
        // be read once.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, as Intent.createChooser builds
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void copyPutsTheLongPressedRangeOfBothTextsOnTheClipboard() throws Exception {
        MainActivity a = start();
        pressRow(a, 2, true);  // the current verse is 1:1, so rows 0 to 2
        click(a, R.id.copy_verses_to_clipboard);

        // Each text's verses are listed with chapter:verse, then the text's name in parentheses,
        // and the two texts are separated by a blank line.
        assertEquals("1:1 \u0622\u064a\u0629 1: \u0634\u0643\u0631 \u0648\u062d\u0643\u0645\u0629\n"
                + "1:2 \u0622\u064a\u0629 2: \u0631\u062d\u0645\u0629 \u0648\u0635\u0628\u0631\n"
                + "1:3 \u0622\u064a\u0629 3: \u0646\u0648\u0631 \u0648\u0635\u062f\u0642\u0629\n"
                + "(Arabic (original))\n\n"
                + "1:1 Sample verse 1: gratitude and wisdom.\n"
                + "1:2 Sample verse 2: mercy and patience.\n"
                + "1:3 Sample verse 3: light and charity.\n"
                + "(English (sample))\n", clipboardText(a));
        assertEquals("3 verses copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheRangeWithTheOpeningRowUnnumbered() throws Exception {
        MainActivity a = start();
        click(a, R.id.text1Switch);  // text 2 alone
        StandInData.waitForChapter(a);
        click(a, R.id.nextChapterButton);
        StandInData.waitForChapter(a);
        // A tap makes 2:2 the current verse, and the long press on row 0 then selects from there
        // up to it.
        pressRow(a, 2, false);  // verse 2:2
        pressRow(a, 0, true);
        click(a, R.id.share_verses);

        // The opening row is sent without a chapter:verse number, ahead of the numbered verses.
        assertEquals("In the name of God.\n"
                + "2:1 Sample verse 1: wisdom and charity.\n"
                + "2:2 Sample verse 2: charity and guidance.\n"
                + "(English (sample))\n", sentIntent(a).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareButtonSendsAPngOfTheScreen() throws Exception {
        MainActivity a = start();
        click(a, R.id.share_button);
        // Moves the looper clock 100 ms so work posted after the click has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent send = sentIntent(a);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lordazo.quran.fileprovider", uri.getAuthority());
        byte[] signature = new byte[8];
        // Left open: closing a provider's stream needs java.io opened to Robolectric on this JDK.
        InputStream in = a.getContentResolver().openInputStream(uri);
        // The first 8 bytes of the shared file must be the standard PNG signature.
        assertEquals(8, in.read(signature));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, signature);
    }

    @Test
    public void menuShareItemSendsTheStoreLink() throws Exception {
        MainActivity a = start();
        click(a, R.id.menuButton);
        MainActivityTest.clickPopupItem(R.id.share_menu_item);

        assertEquals("http://play.google.com/store/apps/details?id=com.lordazo.quran",
                sentIntent(a).getStringExtra(Intent.EXTRA_TEXT));
    }


    @Test
    public void searchHitsCopyAndShareOnlyTheSelectedOnes() throws Exception {
        MainActivity a = start();
        // Results are built by hand, so the selection is set directly without running a search.
        SearchResults results = new SearchResults();
        results.searchItems.addAll(Arrays.asList(
                hit("Sample verse 5: <i>mercy</i> and light.", 2, 5, "English (sample)", true),
                hit("Verset exemple 3:4 patience", 3, 4, "French (sample)", false),
                hit("Second sample verse 7:1 truth", 7, 1, "English (second sample)", true)));
        // Only the two selected hits appear, with the <i> tags removed. Each hit is followed by a
        // line with chapter:verse and the text name in parentheses, then a blank line.
        String expected = "Sample verse 5: mercy and light.\n2:5 (English (sample))\n\n"
                + "Second sample verse 7:1 truth\n7:1 (English (second sample))\n\n";

        // The returned count is the number of selected hits copied, 2 of the 3.
        assertEquals(2, Share.shareCopyVersesToClipboard(a, a, results));
        assertEquals(expected, clipboardText(a));
        Share.shareSearchVerses(a, a, results);
        assertEquals(expected, sentIntent(a).getStringExtra(Intent.EXTRA_TEXT));
    }

    private static SearchItem hit(String text, int chapter, int verse, String translationName, boolean selected) {
        // Only these five fields are filled; the rest keep SearchItem's defaults.
        SearchItem item = new SearchItem();
        item.unformattedText = text;
        item.chapterNumber = chapter;
        item.verseNumber = verse;
        item.translationName = translationName;
        item.isSelected = selected;
        return item;
    }
}
