/*
 * Tests the search drawer end to end on a running MainActivity whose server is StandInServer,
 * serving the folder that StandInData.make writes. Each test opens the drawer with click, lets
 * settleDrawer draw frames until the slide ends, types the query into the SearchView, and lets
 * waitForAnswer pump the main looper until the activity's search subscription is unsubscribed.
 * Results are read from the adapter's searchResults model and from laid-out rows of the hits list.
 * The field a is rebuilt before every test, so no selection or query carries over.
 */
package com.lordazo.quran;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordazo.quran.models.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search drawer against the stand-in's search part, driven through MainActivity's views.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity a;

    @Before
    public void startApp() throws Exception {
        // The server is up before the activity is built, so every request made from the UI in a
        // test reaches it. waitForChapter then lets the opening chapter finish before any test
        // acts.
        StandInServer.start(StandInData.make());
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(a);
    }

    /** A click on a view that MainActivity binds; the looper runs so the next click is not debounced. */
    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames while the clock runs, as a screen would, so the drawer's slide ends. */
    private void settleDrawer() {
        View decor = a.getWindow().getDecorView();
        // 20 rounds of 50 ms give the clock one second in all. A frame is drawn each round because
        // the drawer's slide advances on drawn frames, not on clock time alone.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
            // be laid out.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Types the query into the search drawer and runs the main looper until the answer is in. */
    private void search(String query) throws InterruptedException {
        click(R.id.searchButton);
        settleDrawer();
        ((SearchView) a.findViewById(R.id.search_view)).setQuery(query, true);
        waitForAnswer();
    }

    private void waitForAnswer() throws InterruptedException {
        // This waits up to 200 × 25 ms, about 5 s of real time, while the answer is in flight. The
        // sleep gives the request's thread time, and idle delivers whatever it posted to the main
        // thread. If the subscription never ends, the loop just runs out and the assertions that
        // follow fail.
        for (int i = 0; i < 200 && !a.search.searchSubscription.isUnsubscribed(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more second of looper clock runs main-thread work scheduled a little ahead, so the
        // adapter and rows show the answer before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<SearchItem> hits() {
        // Reads the adapter's model list directly rather than the rows on screen.
        return a.searchItemsAdapter.searchResults.searchItems;
    }

    /** The laid-out row at the adapter position, scrolled into view. */
    private View row(int position) {
        RecyclerView list = a.findViewById(R.id.search_items_recycler_view);
        // The scroll and the second of idling lay the row out. findViewHolderForAdapterPosition
        // gives null for a row that is not laid out, and that null would throw here.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog openSelector() {
        click(R.id.search_top_bar_list);
        // The cast assumes the click on the top-bar list opened an AlertDialog; getLatestDialog
        // returns whichever dialog was shown last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void queryListsHitsInBoldAndPagesMore() throws Exception {
        // The query is capitalised while the text holds lower-case words, so the search must
        // ignore case. The bold part of each hit is the stored lower-case word.
        search("Mercy");
        // A page holds 20 hits, and the adapter adds one more row after them, which row(20) later
        // clicks to fetch the next page.
        assertEquals(20, hits().size());
        assertEquals(21, a.searchItemsAdapter.getItemCount());
        for (SearchItem hit : hits()) {
            // Only the Arabic text is searched by default, so every hit carries its code.
            assertEquals("ar-allah", hit.translationCode);
            assertTrue(hit.formattedText, hit.formattedText.endsWith("<b>mercy</b>"));
        }
        // chapter c, verse v holds "mercy" where (c + v) % 7 == 0; chapter 1 has no opening row
        assertEquals("1:6", ((TextView) row(0).findViewById(R.id.search_item_reference)).getText().toString());
        TextView textView = row(0).findViewById(R.id.search_item_text);
        // Hits from the Arabic text are laid out right-aligned; the mask drops the vertical
        // gravity bits.
        assertEquals(Gravity.RIGHT, textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        Spanned text = (Spanned) textView.getText();
        // The [0] index throws if the <b> markup produced no StyleSpan.
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("mercy", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());

        // Kept so the test can check that fetching a second page leaves the total unchanged.
        int total = a.searchItemsAdapter.searchResults.totalCount;
        row(20).performClick();
        waitForAnswer();
        assertEquals(40, hits().size());
        assertEquals(total, a.searchItemsAdapter.searchResults.totalCount);
        // Hits are verses with (c + v) % 7 == 0. In chapter 1 that is only 1:6; chapter 2 gives v
        // = 7k − 2, so 2:5 up to 2:131 is 19 hits, filling page one at 20. The 21st hit is then k
        // = 20, 2:138.
        assertEquals("2:138", hits().get(20).chapterNumber + ":" + hits().get(20).verseNumber);
    }

    @Test
    public void queryWithNoMatchListsNone() throws Exception {
        search("mercy");   // the earlier hits go with a new search
        // "zebra" is not among StandInData.WORDS, so no line holds it. With no hits, the adapter
        // shows no extra paging row either.
        search("zebra");
        assertEquals(0, hits().size());
        assertEquals(0, a.searchItemsAdapter.getItemCount());
    }

    @Test
    public void selectorPicksOneLanguageAndRefusesTransliteration() throws Exception {
        AlertDialog dialog = openSelector();
        ListView list = dialog.getListView();
        list.performItemClick(null, 1, 1);   // English (sample): Arabic is unticked
        assertTrue(list.isItemChecked(1));
        assertFalse(list.isItemChecked(0));
        list.performItemClick(null, 2, 2);   // English (second sample): same language, both stay
        list.performItemClick(null, 4, 4);   // Transliteration: refused
        assertEquals("Transliteration is not searchable", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The top bar lists each chosen text's name followed by three spaces, in list order.
        assertEquals("English (sample)   English (second sample)   ",
                ((TextView) a.findViewById(R.id.search_top_bar_list)).getText().toString());

        search("light");
        // In chapter 1, "light" is 1:7, since (1 + 7) % 7 == 1. Hits come from both English texts
        // and never from the unticked Arabic one.
        assertEquals("en-sample", hits().get(0).translationCode);
        assertTrue(hits().get(0).formattedText.endsWith("<b>light</b>"));
        boolean second = false;
        for (SearchItem hit : hits()) {
            second |= hit.translationCode.equals("en-second");
            assertFalse(hit.translationCode.equals("ar-allah"));
        }
        assertTrue(second);
    }

    @Test
    public void tapOnHitClosesDrawerAndOpensItsVerse() throws Exception {
        AlertDialog dialog = openSelector();
        // A pick in another language than Arabic unticks Arabic, leaving this text as the only one
        // searched.
        dialog.getListView().performItemClick(null, 2, 2);   // English (second sample) alone
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search("light");
        // The drawer stays open after a search; only the tap on a hit closes it.
        assertTrue(a.drawerView.isDrawerOpen(GravityCompat.END));
        // hits: 1:7, then 2:6 ("light" where (c + v) % 7 == 1)
        assertEquals("2:6", hits().get(1).chapterNumber + ":" + hits().get(1).verseNumber);
        // Opening the hit moves to chapter 2, so the chapter load must finish before the drawer
        // and indices are checked.
        row(1).performClick();
        StandInData.waitForChapter(a);
        settleDrawer();
        assertFalse(a.drawerView.isDrawerOpen(GravityCompat.END));
        // English (sample) is text 2, so the other English text takes its place
        assertEquals(2, a.text2Info.getIndex());
        assertEquals(0, a.text1Info.getIndex());
        assertEquals(2, a.currentChapter);
        assertEquals(6, a.currentVerse);
    }

    @Test
    public void selectAllAndShareReachShare() throws Exception {
        search("peace");
        View menu = a.findViewById(R.id.search_verse_sharing_menu);
        // A long press toggles the hit's selection. The sharing menu shows while a hit is selected
        // and hides again once the second press clears it.
        row(1).performLongClick();
        assertTrue(hits().get(1).isSelected);
        assertEquals(View.VISIBLE, menu.getVisibility());
        row(1).performLongClick();
        assertFalse(hits().get(1).isSelected);
        assertEquals(View.GONE, menu.getVisibility());

        // A long press on row 0 brings the menu back. Select-all then marks every hit in the model
        // list, and sharing clears every mark and hides the menu.
        row(0).performLongClick();
        click(R.id.search_select_all);
        for (SearchItem hit : hits()) {
            assertTrue(hit.isSelected);
        }
        click(R.id.search_share_verses);
        for (SearchItem hit : hits()) {
            assertFalse(hit.isSelected);
        }
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void helpOpensTheHelpPage() {
        click(R.id.help_button_search);
        // Robolectric records started activities instead of launching them, so the help page's
        // ACTION_VIEW intent can be read here.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().contains("search-help"));
    }
}
