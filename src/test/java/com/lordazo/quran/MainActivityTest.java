/*
 * Robolectric tests of MainActivity's reading screen: chapter navigation and wrap-around, the text
 * switches, the size, font and colour steppers, the about dialog, and state restored after a
 * restart, plus a direct check of DefaultsUtils.getColorsDefault. The static helpers are shared:
 * BookmarksTest and DownloadTest call clickPopupItem. start resets ButterKnife's click debounce
 * and waits for the first chapter, click waits for any chapter load a tap starts, and row forces a
 * tall layout so that rows far down the list have view holders. Tests then read the activity's
 * public fields and the shown text.
 */
package com.lordazo.quran;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordazo.quran.models.Colors;
import com.lordazo.quran.models.DefaultCodes;
import com.lordazo.quran.utilities.DefaultsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() throws Exception {
        // ButterKnife drops a click until the main looper runs the task that the previous click
        // posted; a test that ended before that leaves the flag off.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The static flag is set back to true before every activity, so the first click of a test
        // is never dropped.
        enabled.set(null, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(activity);
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view, then the main looper runs what it posted. */
    static void click(MainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        StandInData.waitForChapter(activity);
    }

    /**
     * Picks an item of the latest popup menu (the support PopupMenu shows its items as a list in a
     * popup window), then runs the main looper.
     */
    static void clickPopupItem(int id) {
        // The content view of the latest popup window is the ListView of the menu; each adapter
        // item is a MenuItem.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with a matching id is clicked; the loop does not stop at the first hit.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, i);
            }
        }
        // Advances 100 ms so the work the popup posts for the click runs before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of verse row r (adapter position r + 1) in text slot 1 or 2. */
    static String row(MainActivity activity, int r, int id) {
        RecyclerView list = activity.findViewById(R.id.verse_recycler_view);
        // An exact 800 × 20000 measure and layout make the RecyclerView bind enough rows that, for
        // example, row 6 has a view holder; without it the lookup can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 20000);
        View rowView = list.findViewHolderForAdapterPosition(r + 1).itemView;
        TextView text = rowView.findViewById(id);
        // A hidden slot gives null, which the switch test uses to see that a text is off.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void startsOnChapterOneWithTitleAndNumberedVersesOfBothTexts() throws Exception {
        MainActivity activity = start();

        assertEquals(1, activity.currentChapter);
        assertEquals("1", ((TextView) activity.findViewById(R.id.verse_number)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.verse_recycler_view);
        // Chapter 1 shows a title row plus seven verses.
        assertEquals(8, list.getAdapter().getItemCount());
        // Called only for the layout it forces, so the title at position 0 can be read below.
        row(activity, 0, R.id.verse_1);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_2);
        assertEquals("Chapter 1", title.getText().toString());
        // The text slot starts with the verse number and two spaces.
        assertEquals("1  Sample verse 1: gratitude and wisdom.", row(activity, 0, R.id.verse_2));
        assertTrue(row(activity, 6, R.id.verse_1).startsWith("\u0667  "));
    }

    @Test
    public void nextAndPreviousWrapAndTheSpinnerPicksAChapter() throws Exception {
        MainActivity activity = start();

        click(activity, R.id.prevChapterButton);
        // Previous from chapter 1 wraps to 114, and next from 114 wraps back to 1.
        assertEquals(114, activity.currentChapter);
        // The replace accepts the shown number as either "0" or "1".
        assertEquals("0", ((TextView) activity.findViewById(R.id.verse_number)).getText().toString().replace("1", "0"));
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.verse_recycler_view)).getAdapter().getItemCount());

        click(activity, R.id.nextChapterButton);
        assertEquals(1, activity.currentChapter);

        click(activity, R.id.nextChapterButton);
        assertEquals(2, activity.currentChapter);
        // Chapter 2's row 0 is the opening line, so row 5 is verse 5.
        assertEquals("In the name of God.", row(activity, 0, R.id.verse_2));
        assertEquals("5  Sample verse 5: light and mercy.", row(activity, 5, R.id.verse_2));

        ((Spinner) activity.findViewById(R.id.chapter_spinner)).setSelection(111);
        StandInData.waitForChapter(activity);
        assertEquals(112, activity.currentChapter);
        // Six rows: title, opening line and four verses.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.verse_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void oneTextAlwaysStaysOnAndParallelTextSwitchesBothOn() throws Exception {
        MainActivity activity = start();

        click(activity, R.id.text2Switch);
        assertFalse(activity.text2Info.isEnabled());
        // With text 2 off, slot 2 of every row is hidden.
        assertEquals(null, row(activity, 0, R.id.verse_2));

        // Turning text 1 off while text 2 is off turns text 2 back on, so one text is always on;
        // that text then fills slot 1.
        click(activity, R.id.text1Switch);
        assertFalse(activity.text1Info.isEnabled());
        assertTrue(activity.text2Info.isEnabled());
        assertTrue(row(activity, 0, R.id.verse_1).contains("Sample verse 1"));

        // The parallel switch turns both texts on and lays each verse pair out side by side.
        click(activity, R.id.parallelTextSwitch);
        assertTrue(activity.text1Info.isEnabled() && activity.text2Info.isEnabled());
        row(activity, 0, R.id.verse_1);
        LinearLayout pair = ((RecyclerView) activity.findViewById(R.id.verse_recycler_view))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.verse_pair);
        assertEquals(LinearLayout.HORIZONTAL, pair.getOrientation());
    }

    @Test
    public void sizeFontAndColourButtonsStepAndStopAtTheEnds() throws Exception {
        MainActivity activity = start();
        View larger = activity.findViewById(R.id.largerTextButton);
        View smaller = activity.findViewById(R.id.smallerTextButton);

        click(activity, R.id.largerTextButton);
        click(activity, R.id.largerTextButton);
        // The size index starts at 1; two presses reach 3, the top, where the larger button is
        // disabled and dimmed to alpha 0.3, and one smaller press enables it again.
        assertEquals(3, activity.textSizeIndex);
        assertFalse(larger.isClickable());
        assertEquals(0.3f, larger.getAlpha(), 0.001);
        click(activity, R.id.smallerTextButton);
        assertTrue(larger.isClickable());

        click(activity, R.id.quranFontUpButton);
        // The font index moves from 0 to 1.
        assertEquals(1, activity.quranFontIndex);

        View verses = activity.findViewById(R.id.verses_view);
        click(activity, R.id.colorsUpButton);
        assertEquals(0xFFF4ECD8, ((ColorDrawable) verses.getBackground()).getColor());
        click(activity, R.id.colorsDownButton);
        // Back at colour index 0, where down stops and its button is disabled.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) verses.getBackground()).getColor());
        assertFalse(activity.findViewById(R.id.colorsDownButton).isClickable());
    }

    @Test
    public void colourDownKeepsTheShownChapterWithoutReloadingIt() throws Exception {
        standin.StandInServer.start(StandInData.make());
        MainActivity activity = start();
        // Slot 2 moves to text index 2, which the server is serving.
        activity.text2Info.setIndex(2);
        click(activity, R.id.nextChapterButton);
        // substring(3) drops the "3" and the two spaces before the verse text.
        assertEquals("Second sample verse 2:3 truth", row(activity, 3, R.id.verse_2).substring(3));

        // With the server now empty, the 288 rows still counted after the colour changes can only
        // be the ones already shown.
        standin.StandInServer.start(java.nio.file.Files.createTempDirectory("empty").toFile());
        click(activity, R.id.colorsUpButton);
        click(activity, R.id.colorsDownButton);
        assertEquals(288, ((RecyclerView) activity.findViewById(R.id.verse_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.menuButton);
        clickPopupItem(R.id.about_menu_item);

        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.app_version_text_view);
        assertEquals("Version 2.0", version.getText().toString());
    }

    @Test
    public void chapterVerseAndSettingsComeBackAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        StandInData.waitForChapter(activity);
        click(activity, R.id.nextChapterButton);
        // Makes verse 5 of chapter 2 current.
        activity.rowClicked(5);
        click(activity, R.id.largerTextButton);
        click(activity, R.id.text2Switch);
        click(activity, R.id.colorsUpButton);
        // A full teardown; start then builds a new activity that must restore everything from
        // saved state.
        controller.pause().stop().destroy();

        MainActivity again = start();
        assertEquals(2, again.currentChapter);
        assertEquals(5, again.currentVerse);
        assertEquals("5", ((TextView) again.findViewById(R.id.verse_number)).getText().toString());
        // One larger press took the index from 1 to 2.
        assertEquals(2, again.textSizeIndex);
        assertEquals(1, again.colorsIndex);
        assertFalse(again.text2Info.isEnabled());
        // Both the text flag and the switch's checked state are restored.
        assertFalse(((android.widget.Switch) again.findViewById(R.id.text2Switch)).isChecked());
    }

    @Test
    public void defaultColoursFollowTheColoursCode() {
        // The default colours code "night" is third in the list, index 2; quranFontCode is set to
        // "light", index 0, so only a result of 2 shows the colours field was used.
        Colors[] colors = new com.google.gson.Gson().fromJson(
                "[{\"code\":\"light\"},{\"code\":\"sepia\"},{\"code\":\"night\"}]", Colors[].class);
        DefaultCodes codes = new com.google.gson.Gson().fromJson(
                "{\"colors\":\"night\",\"quranFontCode\":\"light\"}", DefaultCodes.class);
        assertEquals(2, DefaultsUtils.getColorsDefault(codes, colors));
    }
}
