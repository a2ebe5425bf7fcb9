/*
 * Robolectric tests of downloads, each starting StandInServer on its own data before building
 * MainActivity. menu opens a main-menu dialog, tapRow and press drive the list dialogs, and the
 * downloads then run in real time while waitForMessage sleeps and idles the main looper until a
 * snackbar or toast appears. Results are checked through the tick on chapter rows, through a text
 * loaded after the server is emptied, and through FileUtils' on-device checks.
 */
package com.lordazo.quran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordazo.quran.utilities.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download jobs, run from MainActivity's menu through the download dialogs against the
 * stand-in's download server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class DownloadTest {

    private MainActivity a;

    private void open(File data) throws Exception {
        // The server must be running before the activity is built, so its first chapter load
        // reaches this data.
        StandInServer.start(data);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(a);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Picks a main menu item and returns the dialog that it opens. */
    private AlertDialog menu(int itemId) {
        a.findViewById(R.id.menuButton).performClick();
        idle();
        MainActivityTest.clickPopupItem(itemId);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tapRow(Dialog dialog, int row) {
        ListView list = ((AlertDialog) dialog).getListView();
        // The row's view is built from the adapter instead of being looked up in the list, so it
        // exists even for rows that are not laid out, such as 112.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private String snackbar() {
        TextView text = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Null while no snackbar is shown, which waitForMessage reads as "no answer yet".
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper until the download has answered with a message. */
    private String waitForMessage() throws InterruptedException {
        // Capped at 400 passes of 25 ms, about 10 s of real time. Each pass idles the looper so
        // results posted by the download reach the UI. A snackbar wins over a toast, and the
        // result is null if neither arrived.
        for (int i = 0; i < 400 && snackbar() == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return snackbar() != null ? snackbar() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void audioChaptersDownloadOneAfterAnotherThenShowTheirTick() throws Exception {
        File data = StandInData.make();
        StandInData.writeAudioChapter(data, "fr-reading", "_", 1);
        StandInData.writeAudioChapter(data, "fr-reading", "_", 112);
        open(data);

        tapRow(menu(R.id.download_menu_item), 3);
        Dialog chapters = ShadowDialog.getLatestDialog();
        // In the chapter list chapter c is at row c, so rows 1 and 112 pick exactly the two
        // chapters written above.
        tapRow(chapters, 1);
        tapRow(chapters, 112);
        press(chapters, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download complete", waitForMessage());

        tapRow(menu(R.id.download_menu_item), 3);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A leading tick marks a chapter that is now on the device; chapter 2 was never written or
        // picked, so it has none.
        assertTrue(rows.getAdapter().getItem(1).toString().startsWith("\u2713"));
        assertTrue(rows.getAdapter().getItem(112).toString().startsWith("\u2713"));
        assertFalse(rows.getAdapter().getItem(2).toString().startsWith("\u2713"));
    }

    @Test
    public void downloadedTextbookLoadsFromTheDeviceWithTheServerEmpty() throws Exception {
        open(StandInData.make());

        Dialog textbooks = menu(R.id.download_text_menu_item);
        tapRow(textbooks, 3);
        press(textbooks, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Download complete", waitForMessage());

        // Restarting on an empty directory leaves the server with nothing, so the verse text below
        // can only come from the downloaded copy.
        StandInServer.start(Files.createTempDirectory("empty").toFile());
        // Calls the selector handler directly to put textbook 3 in the second text slot.
        a.textbookSelectorClicked(a.textbookSelector2, 3);
        StandInData.waitForChapter(a);
        idle();
        RecyclerView verses = a.findViewById(R.id.verse_recycler_view);
        TextView verse = verses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.verse_2);
        // The text is passed as the message, so a failure shows what was loaded instead.
        assertTrue(verse.getText().toString(), verse.getText().toString().contains("Verset exemple 1:1"));
    }

    @Test
    public void zipThatTheServerLacksSaysFailedAndLeavesNothing() throws Exception {
        open(StandInData.make());

        tapRow(menu(R.id.download_menu_item), 0);
        Dialog chapters = ShadowDialog.getLatestDialog();
        tapRow(chapters, 1);
        press(chapters, DialogInterface.BUTTON_POSITIVE);

        assertEquals("Download failed", waitForMessage());
        // A failed download must leave neither a full nor a partial copy of the recitation.
        assertFalse(FileUtils.isRecitationFullyOrPartiallyOnDevice(a, "ar-recitation"));
    }

    @Test
    public void cancelStopsTheChapterDownloadsAndLeavesNoBrokenChapter() throws Exception {
        File data = StandInData.make();
        // All 114 chapters are served, so downloading "all" takes long enough for the cancel to
        // land while chapters are still coming.
        for (int c = 1; c <= 114; c++) {
            StandInData.writeAudioChapter(data, "en-reading", "_", c);
        }
        open(data);

        tapRow(menu(R.id.download_menu_item), 1);
        Dialog chapters = ShadowDialog.getLatestDialog();
        tapRow(chapters, 0);
        ((AlertDialog) chapters).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle without moving the clock only runs what is already posted, enough for the progress
        // dialog to appear before its cancel button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog's cancel, pressed while the chapters of "all" are downloading.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("Download cancelled", waitForMessage());
        File recitation = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "audio/en-reading");
        // The directory may not exist if the cancel came before the first chapter was saved.
        String[] kept = recitation.exists() ? recitation.list() : new String[0];
        // Fewer than 114 chapter directories shows that the cancel stopped the run.
        assertTrue(kept.length < 114);
        for (String chapter : kept) {
            int c = Integer.parseInt(chapter);
            // Each directory name is a chapter number; the chapter's verse count comes from
            // StandInData.VERSES at index c − 1, so a chapter cut off mid-download fails with its
            // name as the message.
            assertTrue(chapter, FileUtils.isChapterAudioOnDevice(a, "en-reading", c, StandInData.VERSES[c - 1]));
        }
    }
}
