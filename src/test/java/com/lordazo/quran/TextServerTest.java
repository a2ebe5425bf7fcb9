/*
 * Tests chapters that the app neither bundles nor has downloaded, which come from StandInServer.
 * Each test picks textbooks with textbookSelectorClicked on an activity built by
 * MainActivityTest.start. Rows are counted through the verse list's adapter and read through
 * MainActivityTest.row, and errors are read from the Snackbar's text view in the decor. A server
 * on StandInData's folder tests success, a new empty folder tests a chapter it lacks, and a null
 * active network tests the offline message.
 */
package com.lordazo.quran;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chapters that are neither bundled nor downloaded come from the text server (its stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class TextServerTest {

    static int rows(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.verse_recycler_view)).getAdapter().getItemCount();
    }

    static String snackbar(MainActivity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // Null when no Snackbar is showing.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void oneTextComesFromTheServerBesideABundledOne() throws Exception {
        StandInServer.start(StandInData.make());
        MainActivity activity = MainActivityTest.start();

        // Index 2 is the second English sample, which only the server has.
        activity.textbookSelectorClicked(activity.textbookSelector2, 2);
        StandInData.waitForChapter(activity);

        // Chapter 1's 7 verses make 8 rows.
        assertEquals(8, rows(activity));
        assertEquals("\u0661  \u0622\u064a\u0629 1: \u0634\u0643\u0631 \u0648\u062d\u0643\u0645\u0629",
                MainActivityTest.row(activity, 0, R.id.verse_1));
        // Verse 1:7 holds "light", since (1 + 7) % 7 == 1.
        assertEquals("7  Second sample verse 1:7 light", MainActivityTest.row(activity, 6, R.id.verse_2));
    }

    @Test
    public void bothTextsComeFromTheServerTogetherSideBySide() throws Exception {
        StandInServer.start(StandInData.make());
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.click(activity, R.id.parallelTextSwitch);
        // Index 3 is the French text, so both sides of the pair now come from the server.
        activity.textbookSelectorClicked(activity.textbookSelector1, 3);
        StandInData.waitForChapter(activity);
        activity.textbookSelectorClicked(activity.textbookSelector2, 2);
        StandInData.waitForChapter(activity);

        MainActivityTest.click(activity, R.id.nextChapterButton);

        // Chapter 2 has 286 verses plus two more rows, and row 0 is the unnumbered "Verset exemple
        // 0" line.
        assertEquals(288, rows(activity));
        assertEquals("Verset exemple 0", MainActivityTest.row(activity, 0, R.id.verse_1));
        // (2 + 286) % 7 == 1 picks "light".
        assertEquals("286  Second sample verse 2:286 light", MainActivityTest.row(activity, 286, R.id.verse_2));
        LinearLayout pair = ((RecyclerView) activity.findViewById(R.id.verse_recycler_view))
                .findViewHolderForAdapterPosition(287).itemView.findViewById(R.id.verse_pair);
        // With the parallel switch on, each verse pair is laid out side by side.
        assertEquals(LinearLayout.HORIZONTAL, pair.getOrientation());
    }

    @Test
    public void aLateAnswerForTheTextPickedBeforeIsDropped() throws Exception {
        StandInServer.start(StandInData.make());
        MainActivity activity = MainActivityTest.start();
        MainActivityTest.click(activity, R.id.text2Switch);

        activity.textbookSelectorClicked(activity.textbookSelector1, 3);
        // The pause lets the French request start before text 1 is switched again. Only the later
        // pick's answer, 1:1 with "patience" since (1 + 1) % 7 == 2, may be shown.
        Thread.sleep(500);
        activity.textbookSelectorClicked(activity.textbookSelector1, 2);
        StandInData.waitForChapter(activity);

        assertEquals("1  Second sample verse 1:1 patience", MainActivityTest.row(activity, 0, R.id.verse_1));
    }

    @Test
    public void aChapterTheServerLacksEmptiesTheListAndSaysSo() throws Exception {
        // An empty folder means the server has no chapter to send.
        StandInServer.start(Files.createTempDirectory("empty").toFile());
        MainActivity activity = MainActivityTest.start();

        activity.textbookSelectorClicked(activity.textbookSelector1, 3);
        StandInData.waitForChapter(activity);

        // After the failed load a single row is left in the list.
        assertEquals(1, rows(activity));
        assertEquals("Error while loading the text", snackbar(activity));
    }

    @Test
    public void withoutANetworkTheMessageAsksToConnect() throws Exception {
        StandInServer.start(Files.createTempDirectory("empty").toFile());
        MainActivity activity = MainActivityTest.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the load fails with the request to connect instead of the
        // loading error.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        activity.textbookSelectorClicked(activity.textbookSelector2, 4);
        StandInData.waitForChapter(activity);

        assertEquals(1, rows(activity));
        assertEquals("Please connect to the internet", snackbar(activity));
    }
}
