/*
 * Robolectric tests of bookmarks at a fixed screen size, each starting from a freshly built
 * MainActivity. bookmarkRow switches the chapter through the spinner when needed, makes a row
 * current and bookmarks it from the verse menu. bookmarksDialog opens the main menu's bookmarks
 * dialog and picks an entry; as these tests use it, 0 shows the bar, 1 hides it and 2 clears all
 * bookmarks. Results are read from the toasts, from bookmarks.bookmarkList and from the bar's text
 * through bookmarksShown, and the last test rebuilds the activity to show that both the bookmarks
 * and the bar's visibility are restored.
 */
package com.lordazo.quran;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookmark jobs, driven through MainActivity's verse menu, main menu, bookmarks bar and
 * their popups. Chapters 1, 2 and 112 of the default texts are bundled, so no server is needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h820dp")
public class BookmarksTest {

    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        StandInData.waitForChapter(a);
    }

    /** Runs the main looper, layout frames included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the chapter, taps the row so its verse is current, then bookmarks it from the verse menu. */
    private void bookmarkRow(int chapter, int row) throws Exception {
        // The spinner position is chapter − 1, so chapter 112 is position 111. The sequence idle,
        // wait, idle lets the selection run, the chapter load, and the new rows lay out before any
        // row is looked up.
        if (a.currentChapter != chapter) {
            ((Spinner) a.findViewById(R.id.chapter_spinner)).setSelection(chapter - 1);
            idle();
            StandInData.waitForChapter(a);
            idle();
        }
        // Tapping first makes the row the current verse, so the following long press covers one
        // verse; a long press alone spans from the current verse to the pressed row, as the first
        // test shows.
        verseRow(row).performClick();
        idle();
        verseRow(row).performLongClick();
        idle();
        a.findViewById(R.id.bookmark_verse).performClick();
        idle();
    }

    private View verseRow(int row) {
        RecyclerView verses = a.findViewById(R.id.verse_recycler_view);
        // row + 1 skips the title at position 0. In chapter 1, row 4 is verse 5 ("1:5"); chapters
        // 2 and 112 have an opening row, so there row 3 is verse 3.
        return verses.findViewHolderForAdapterPosition(row + 1).itemView;
    }

    private RecyclerView bar() {
        return a.findViewById(R.id.bookmarks_recycler_view);
    }

    private View barItem(int position) {
        // Idles first so the bar has laid out after the last change; otherwise the view holder can
        // be missing.
        idle();
        return bar().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the item at this position in the bookmarks dialog of the main menu. */
    private void bookmarksDialog(int which) {
        a.findViewById(R.id.menuButton).performClick();
        MainActivityTest.clickPopupItem(R.id.bookmarks_menu_item);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No item view is passed; position and id are both the index picked.
        dialog.getListView().performItemClick(null, which, which);
        idle();
    }


    /**
     * Item 0 is the bar's title, so an empty list reads "Bookmarks" and two bookmarks read, for
     * example, "Bookmarks 1:5 2:3".
     */
    private String bookmarksShown() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < bar().getAdapter().getItemCount(); i++) {
            shown.append(((TextView) barItem(i)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void verseMenuAddsTheLastVerseOfTheRangeAndRefusesItTwice() throws Exception {
        // Verse 1 of chapter 1 is current; a long press on row 2 selects verses 1 to 3.
        verseRow(2).performLongClick();
        idle();
        a.findViewById(R.id.bookmark_verse).performClick();
        idle();
        assertEquals("Verse bookmarked", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.bookmarks.bookmarkList.size());
        // The bookmark is the range's last verse, 3, not its first.
        assertEquals(3, a.bookmarks.bookmarkList.get(0).verse);

        // Taps row 2 (verse 3) and bookmarks it again: the duplicate is refused, the count stays
        // 1, and the verse menu still closes.
        bookmarkRow(1, 2);
        assertEquals("This verse is bookmarked already", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.bookmarks.bookmarkList.size());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.verse_sharing_menu).getVisibility());
    }

    @Test
    public void bookmarksDialogShowsHidesAndClearsAll() throws Exception {
        bookmarkRow(1, 4);
        bookmarkRow(2, 3);
        View barView = a.findViewById(R.id.bookmarks_view);
        // Adding bookmarks never shows the bar by itself; only dialog entry 0 does.
        assertEquals(View.GONE, barView.getVisibility());

        bookmarksDialog(0);
        assertEquals(View.VISIBLE, barView.getVisibility());
        assertEquals("Bookmarks 1:5 2:3", bookmarksShown());

        bookmarksDialog(1);
        assertEquals(View.GONE, barView.getVisibility());

        bookmarksDialog(2);
        assertEquals("Bookmarks cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.bookmarks.bookmarkList.size());
        bookmarksDialog(0);
        assertEquals("Bookmarks", bookmarksShown());
    }

    @Test
    public void tapOnABookmarkOpensItsChapterAndVerse() throws Exception {
        bookmarkRow(2, 4);
        bookmarkRow(112, 3);
        bookmarksDialog(0);

        // Item 1 is the first bookmark, 2:4, since the title takes item 0; tapping it must load
        // chapter 2 and make verse 4 current.
        barItem(1).performClick();
        idle();
        StandInData.waitForChapter(a);
        assertEquals(2, a.currentChapter);
        assertEquals(4, a.currentVerse);
        assertEquals("4", ((TextView) a.findViewById(R.id.verse_number)).getText().toString());

        barItem(2).performClick();
        idle();
        StandInData.waitForChapter(a);
        assertEquals(112, a.currentChapter);
        assertEquals(3, a.currentVerse);
    }

    @Test
    public void itemLongPressMenuDeletesThatBookmark() throws Exception {
        bookmarkRow(1, 1);
        bookmarkRow(1, 3);
        bookmarkRow(1, 5);
        bookmarksDialog(0);

        // Item 2 is the second bookmark, 1:4 (row 3 of chapter 1); deleting it leaves 1:2 and 1:6.
        barItem(2).performLongClick();
        MainActivityTest.clickPopupItem(R.id.bookmark_delete_menu_item);
        assertEquals("Bookmarks 1:2 1:6", bookmarksShown());
    }

    @Test
    public void titleLongPressMenuHidesTheBar() throws Exception {
        bookmarkRow(1, 1);
        bookmarksDialog(0);

        // A long press on the title, item 0, brings up the bar's menu, not a bookmark's.
        barItem(0).performLongClick();
        MainActivityTest.clickPopupItem(R.id.bookmarks_hide_menu_item);
        assertEquals(View.GONE, a.findViewById(R.id.bookmarks_view).getVisibility());
        // Hiding the bar leaves the stored bookmark untouched.
        assertEquals(1, a.bookmarks.bookmarkList.size());
    }

    @Test
    public void bookmarksAndTheBarComeBackAfterARestart() throws Exception {
        bookmarkRow(2, 4);
        bookmarksDialog(0);
        // A full teardown, so the new activity can only get the bookmark and the bar state from
        // saved data.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        StandInData.waitForChapter(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bookmarks_view).getVisibility());
        assertEquals("Bookmarks 2:4", bookmarksShown());
    }
}
