/*
 * Tests the textbook, recitation and verse selectors and the clear-data dialog by clicking the
 * buttons on a running MainActivity and picking rows in the AlertDialog each one opens. Before
 * each test the activity is built and its first chapter waited for. open clicks a view, idles the
 * looper and returns the latest AlertDialog. row and shown read laid-out rows of
 * verse_recycler_view. clearData drives the main menu's clear-data item and then waits while its
 * progress dialog shows. The files it clears are written with StandInData into the activity's
 * downloads folder.
 */
package com.lordazo.quran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lordazo.quran.utilities.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings and verse selectors and clear data, each opened from its button in the running
 * app, with a row picked as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectorsTest {

    MainActivity a;

    @Before
    public void start() throws Exception {
        // No server is started here, so only a test that needs a text the app lacks starts one
        // itself.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(a);
    }

    /** Clicks the view, and gives back the dialog that it opened. */
    AlertDialog open(int viewId) {
        a.findViewById(viewId).performClick();
        idle();
        // Robolectric hands back the most recently created AlertDialog. If the click opens none,
        // an earlier dialog or null comes back instead.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView.ViewHolder row(int position) {
        // Gives null for a position that is not laid out, so shown and background only work on
        // rows that are on screen.
        return ((RecyclerView) a.findViewById(R.id.verse_recycler_view)).findViewHolderForAdapterPosition(position);
    }

    String shown(int position, int viewId) {
        return ((TextView) row(position).itemView.findViewById(viewId)).getText().toString();
    }

    @Test
    public void textbookPickShowsThatTextAndMovesRecitation1() throws Exception {
        // Only the Arabic and the first English text are bundled; the others come from the server.
        StandInServer.start(StandInData.make());
        AlertDialog dialog = open(R.id.text1Button);
        // The text 1 selector starts with item 0 checked; item 3 is the French text that the
        // server provides.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(3);
        StandInData.waitForChapter(a);
        assertFalse(dialog.isShowing());
        assertTrue(shown(1, R.id.verse_1).contains("Verset exemple 1:1"));
        assertEquals(3, a.text1Info.getIndex());
        // Choosing text 1 also moves recitation 1 to the same index, 3.
        assertEquals(3, a.audio1Info.getIndex());

        // Text 2's own selector changes text 2 alone.
        dialog = open(R.id.text2Button);
        // Text 2 starts on item 1. Picking item 2 changes only text 2, so text 1 and recitation 1
        // stay at 3.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);
        StandInData.waitForChapter(a);
        assertTrue(shown(1, R.id.verse_2).contains("Second sample verse 1:1"));
        assertEquals(3, a.text1Info.getIndex());
        assertEquals(3, a.audio1Info.getIndex());
    }

    @Test
    public void recitationPickChangesTheRecitationUsed() {
        AlertDialog dialog = open(R.id.audio2Button);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(4);
        // A recitation pick loads no chapter, so idling the looper once is enough here.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(4, a.audio2Info.getIndex());
        assertEquals(0, a.audio1Info.getIndex());
    }

    @Test
    public void versePickScrollsToAndHighlightsIt() throws Exception {
        a.findViewById(R.id.nextChapterButton).performClick();
        StandInData.waitForChapter(a);
        AlertDialog dialog = open(R.id.verse_number_block);
        // Chapter 2 has VERSES[1] = 286 verses, one list item each, and item 0 starts checked.
        assertEquals(286, dialog.getListView().getCount());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Items are zero-based, so item 199 is verse 200.
        shadowOf(dialog).clickOnItem(199);
        idle();
        assertEquals(200, a.currentVerse);
        assertEquals("200", ((TextView) a.findViewById(R.id.verse_number)).getText().toString());
        RecyclerView list = a.findViewById(R.id.verse_recycler_view);
        // Chapter 2 starts with the opening row, so verse 200 is adapter position 201.
        assertEquals(201, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(shown(201, R.id.verse_2).contains("Sample verse 200:"));
        // The picked verse's row is drawn with a different background color from the row after it.
        assertNotEquals(background(202), background(201));

        // The verse now current is the one checked when the selector opens again.
        dialog = open(R.id.verse_number_block);
        assertEquals(199, dialog.getListView().getCheckedItemPosition());
    }

    int background(int position) {
        // The cast assumes verse_pair's background is a single-color drawable.
        return ((ColorDrawable) row(position).itemView.findViewById(R.id.verse_pair).getBackground()).getColor();
    }

    File downloads() {
        // The tests write their downloads under this folder and then expect the FileUtils checks
        // to see them.
        return a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /** Opens clear data from the main menu, ticks the rows and presses clear. */
    AlertDialog clearData(int... rows) throws Exception {
        a.findViewById(R.id.menuButton).performClick();
        idle();
        MainActivityTest.clickPopupItem(R.id.clear_data_menu_item);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each click toggles one row's tick. The rows are texts (0), audio (1) and cache (2), in
        // the order checked in clearDataChoices.
        for (int row : rows) shadowOf(dialog).clickOnItem(row);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Waits up to 200 × 25 ms, about 5 s, while clearDataProgressDialog is showing, idling the
        // looper each round so its end is delivered.
        for (int i = 0; i < 200 && a.clearDataProgressDialog.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
        return dialog;
    }


    @Test
    public void clearDataRemovesTheChosenDownloadsAndKeepsTheRest() throws Exception {
        StandInData.writeChapter(downloads(), "fr-sample", 1, "Verset exemple");
        // An empty separator gives files 001001.mp3 to 001007.mp3. Chapter 1 has 7 verses and no
        // verse 000, which matches the count of 7 checked below.
        StandInData.writeAudioChapter(downloads(), "ar-recitation", "", 1);
        // A cache file that clearing downloaded texts alone must leave in place.
        File cached = new File(a.getCacheDir(), "kept.tmp");
        Files.write(cached.toPath(), new byte[] {1});

        clearData(0);
        assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());
        assertFalse(FileUtils.isTextbookOnDevice(a, "fr-sample"));
        assertTrue(FileUtils.isChapterAudioOnDevice(a, "ar-recitation", 1, 7));
        assertTrue(cached.exists());
    }

    @Test
    public void clearDataChoices() throws Exception {
        StandInData.writeChapter(downloads(), "fr-sample", 1, "Verset exemple");
        StandInData.writeAudioChapter(downloads(), "ar-recitation", "", 1);
        // The file sits in a subfolder, so the test can check that clearing the cache removes the
        // subfolder but keeps the cache folder itself.
        File cached = new File(a.getCacheDir(), "sub/gone.tmp");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1});

        // Nothing ticked: no task, nothing said.
        AlertDialog dialog = clearData();
        // With nothing ticked, pressing clear still shows the three choices but makes no toast and
        // removes nothing.
        assertArrayEquals(new CharSequence[] {"Downloaded texts", "Downloaded audio", "Cache"}, shadowOf(dialog).getItems());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(FileUtils.isRecitationFullyOrPartiallyOnDevice(a, "ar-recitation"));

        clearData(1, 2);
        assertFalse(FileUtils.isRecitationFullyOrPartiallyOnDevice(a, "ar-recitation"));
        assertFalse(cached.getParentFile().exists());
        assertTrue(a.getCacheDir().isDirectory());
        assertTrue(FileUtils.isTextbookOnDevice(a, "fr-sample"));
        assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());
    }
}
