/*
 * Connects a MainActivity to the views of its inflated layout and releases them afterwards. The
 * constructor looks up each view by id in the given source view, casts it to the expected widget
 * type and stores it in a field of the target. For the views that have a handler, it also attaches
 * a listener that forwards the event to a method on the target. The binding keeps its own
 * reference to every view that got a listener, so that unbind can detach those listeners after the
 * target's fields have been cleared. The constructor must run first, and unbind may run at most
 * once.
 */
package com.lordazo.quran;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The type parameter lets any subclass of MainActivity be bound. Fields and handlers are accessed
 * directly on the target, so none of them can be private.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * This is the activity being bound. It stays non-null from construction until unbind finishes,
   * and unbind uses that null check to reject a second call.
   */
  protected T target;

  /**
   * Each of the following View fields holds one view that has a listener attached. Each is set
   * exactly once in the constructor and is cleared in unbind, so its listener can still be
   * detached after the matching target field is already null.
   */
  private View view2131689696;

  private View view2131689693;

  private View view2131689695;

  private View view2131689697;

  private View view2131689694;

  private View view2131689626;

  private View view2131689628;

  private View view2131689630;

  private View view2131689632;

  private View view2131689627;

  private View view2131689629;

  private View view2131689631;

  private View view2131689633;

  private View view2131689635;

  private View view2131689634;

  private View view2131689636;

  private View view2131689639;

  private View view2131689640;

  private View view2131689637;

  private View view2131689638;

  private View view2131689641;

  private View view2131689604;

  private View view2131689603;

  private View view2131689690;

  private View view2131689607;

  private View view2131689705;

  private View view2131689706;

  private View view2131689707;

  private View view2131689678;

  private View view2131689679;

  /**
   * This field and several after it belong to views that are bound only to a method. The target
   * keeps no field for these views, so the field here is the only reference unbind can use to
   * remove their listeners.
   */
  private View view2131689605;

  private View view2131689708;

  private View view2131689681;

  private View view2131689680;

  private View view2131689684;

  private View view2131689685;

  private View view2131689686;

  /**
   * This must run on the main thread, as the annotation states, because it reads the view tree and
   * changes listeners. The source is normally the activity's root view. Each required lookup
   * throws IllegalStateException if the id is absent, and each cast throws if the view has another
   * type. Lookups happen in order, so a failure part way through leaves the earlier target fields
   * already assigned.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // This one local is reused for every view that needs both a field and a listener. It is
    // reassigned before each use, so a value from one block never reaches the next.
    View view;
    // This view gets no listener, so the lookup and the cast are done in one call and the binding
    // keeps no reference to it.
    target.mainActivityView = Utils.findRequiredViewAsType(source, R.id.main_activity_view, "field 'mainActivityView'", LinearLayout.class);
    // The description string goes only into the exception message. If the layout has no
    // settingsButton, the message names both the field and the method, which points the maintainer
    // to the right member.
    view = Utils.findRequiredView(source, R.id.settingsButton, "field 'settingsButton' and method 'onClickSettingsButton'");
    // The cast is a separate step after the lookup because the uncast view is kept below for
    // unbinding. A wrong widget type in the layout fails here, with the same id in the message.
    target.settingsButton = Utils.castView(view, R.id.settingsButton, "field 'settingsButton'", ImageButton.class);
    view2131689696 = view;
    // DebouncingOnClickListener uses one shared flag for all its instances. After a click is
    // handled, further clicks on any debounced view are ignored until the main thread runs the
    // re-enable task that the click posted. So tapping play and pause in the same frame reaches
    // only onPlayButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettingsButton();
      }
    });
    // Play and pause are bound independently. Which of the two is visible or enabled is left
    // entirely to the target's handlers.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'playButton' and method 'onPlayButton'");
    target.playButton = Utils.castView(view, R.id.play_button, "field 'playButton'", ImageButton.class);
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_button, "field 'pauseButton' and method 'onPauseButton'");
    target.pauseButton = Utils.castView(view, R.id.pause_button, "field 'pauseButton'", ImageButton.class);
    view2131689695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.searchButton, "field 'searchButton' and method 'onSearchButtonClicked'");
    target.searchButton = Utils.castView(view, R.id.searchButton, "field 'searchButton'", ImageButton.class);
    view2131689697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menuButton, "field 'menuButton' and method 'onMenuButtonClicked'");
    target.menuButton = Utils.castView(view, R.id.menuButton, "field 'menuButton'", ImageButton.class);
    view2131689694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuButtonClicked();
      }
    });
    // The four text and audio buttons follow the same lookup, cast, store and listen sequence.
    // Only the id, the target field and the handler change from block to block.
    view = Utils.findRequiredView(source, R.id.text1Button, "field 'text1Button' and method 'onClickText1Button'");
    target.text1Button = Utils.castView(view, R.id.text1Button, "field 'text1Button'", Button.class);
    view2131689626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText1Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.text2Button, "field 'text2Button' and method 'onClickText2Button'");
    target.text2Button = Utils.castView(view, R.id.text2Button, "field 'text2Button'", Button.class);
    view2131689628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickText2Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio1Button, "field 'audio1Button' and method 'onClickAudio1Button'");
    target.audio1Button = Utils.castView(view, R.id.audio1Button, "field 'audio1Button'", Button.class);
    view2131689630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio1Button();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio2Button, "field 'audio2Button' and method 'onClickAudio2Button'");
    target.audio2Button = Utils.castView(view, R.id.audio2Button, "field 'audio2Button'", Button.class);
    view2131689632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio2Button();
      }
    });
    // On a Switch this is a click listener, not a checked-change listener. The handler runs only
    // on user taps, because calling setChecked in code does not fire it. CompoundButton toggles
    // its state before it dispatches the click, so isChecked already shows the new value inside
    // onText1Switch.
    view = Utils.findRequiredView(source, R.id.text1Switch, "field 'text1Switch' and method 'onText1Switch'");
    target.text1Switch = Utils.castView(view, R.id.text1Switch, "field 'text1Switch'", Switch.class);
    view2131689627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onText1Switch();
      }
    });
    view = Utils.findRequiredView(source, R.id.text2Switch, "field 'text2Switch' and method 'onText2Switch'");
    target.text2Switch = Utils.castView(view, R.id.text2Switch, "field 'text2Switch'", Switch.class);
    view2131689629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onText2Switch();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio1Switch, "field 'audio1Switch' and method 'onAudio1Switch'");
    target.audio1Switch = Utils.castView(view, R.id.audio1Switch, "field 'audio1Switch'", Switch.class);
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudio1Switch();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio2Switch, "field 'audio2Switch' and method 'onAudio2Switch'");
    target.audio2Switch = Utils.castView(view, R.id.audio2Switch, "field 'audio2Switch'", Switch.class);
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudio2Switch();
      }
    });
    // The text-size buttons are bound as a pair of separate handlers. The bounds checks for each
    // size step, if any, belong to those handlers.
    view = Utils.findRequiredView(source, R.id.largerTextButton, "field 'largerTextButton' and method 'onLargerTextButton'");
    target.largerTextButton = Utils.castView(view, R.id.largerTextButton, "field 'largerTextButton'", ImageButton.class);
    view2131689635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLargerTextButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.smallerTextButton, "field 'smallerTextButton' and method 'onSmallerTextButton'");
    target.smallerTextButton = Utils.castView(view, R.id.smallerTextButton, "field 'smallerTextButton'", ImageButton.class);
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmallerTextButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.parallelTextSwitch, "field 'parallelTextSwitch' and method 'onParallelTextSwitch'");
    target.parallelTextSwitch = Utils.castView(view, R.id.parallelTextSwitch, "field 'parallelTextSwitch'", Switch.class);
    view2131689636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParallelTextSwitch();
      }
    });
    // Down and up come in pairs for colours and for the Quran font, each with its own handler,
    // just like the text-size buttons above.
    view = Utils.findRequiredView(source, R.id.colorsDownButton, "field 'colorsDownButton' and method 'onColorDownButton'");
    target.colorsDownButton = Utils.castView(view, R.id.colorsDownButton, "field 'colorsDownButton'", ImageButton.class);
    view2131689639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorDownButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.colorsUpButton, "field 'colorsUpButton' and method 'onColorUpButton'");
    target.colorsUpButton = Utils.castView(view, R.id.colorsUpButton, "field 'colorsUpButton'", ImageButton.class);
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onColorUpButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.quranFontDownButton, "field 'quranFontDownButton' and method 'onQuranFontDownButton'");
    target.quranFontDownButton = Utils.castView(view, R.id.quranFontDownButton, "field 'quranFontDownButton'", ImageButton.class);
    view2131689637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuranFontDownButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.quranFontUpButton, "field 'quranFontUpButton' and method 'onQuranFontUpButton'");
    target.quranFontUpButton = Utils.castView(view, R.id.quranFontUpButton, "field 'quranFontUpButton'", ImageButton.class);
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuranFontUpButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.autoScrollSwitch, "field 'autoScrollSwitch' and method 'onAutoScrollSwitch'");
    target.autoScrollSwitch = Utils.castView(view, R.id.autoScrollSwitch, "field 'autoScrollSwitch'", Switch.class);
    view2131689641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoScrollSwitch();
      }
    });
    // The drawer layout is stored without a listener. Opening and closing it is handled elsewhere
    // through this field.
    target.drawerView = Utils.findRequiredViewAsType(source, R.id.drawer_view, "field 'drawerView'", DrawerLayout.class);
    // The chapter arrows are TextViews, but TextView accepts click listeners like any other view.
    view = Utils.findRequiredView(source, R.id.nextChapterButton, "field 'nextChapterButton' and method 'onNextChapterButton'");
    target.nextChapterButton = Utils.castView(view, R.id.nextChapterButton, "field 'nextChapterButton'", TextView.class);
    view2131689604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextChapterButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.prevChapterButton, "field 'prevChapterButton' and method 'onPrevChapterButton'");
    target.prevChapterButton = Utils.castView(view, R.id.prevChapterButton, "field 'prevChapterButton'", TextView.class);
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevChapterButton();
      }
    });
    // The spinner is the only view bound to a selection listener rather than a click listener. The
    // debouncer does not apply to it, so every selection, including ones caused by code, reaches
    // the handler.
    view = Utils.findRequiredView(source, R.id.chapter_spinner, "field 'chapterSpinner' and method 'chapterSpinnerItemSelected'");
    target.chapterSpinner = Utils.castView(view, R.id.chapter_spinner, "field 'chapterSpinner'", Spinner.class);
    view2131689690 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The row view and the row id are dropped, and only the Spinner and the position are
        // passed on. castParam throws with a descriptive message if the AdapterView is not a
        // Spinner. Picking the third chapter in the list calls chapterSpinnerItemSelected(spinner,
        // 2).
        target.chapterSpinnerItemSelected(Utils.<Spinner>castParam(p0, "onItemSelected", 0, "chapterSpinnerItemSelected", 0), p2);
      }

      // When the selection is cleared, nothing is called on the target, so the last selected
      // position stays in effect there.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // These container views have no handlers. Only their references are needed, for showing,
    // hiding or filling them.
    target.verseRecyclerView = Utils.findRequiredViewAsType(source, R.id.verse_recycler_view, "field 'verseRecyclerView'", RecyclerView.class);
    target.chapterProgressBar = Utils.findRequiredViewAsType(source, R.id.chapter_progressbar, "field 'chapterProgressBar'", ProgressBar.class);
    target.versesView = Utils.findRequiredViewAsType(source, R.id.verses_view, "field 'versesView'", RelativeLayout.class);
    // A LinearLayout is made clickable by attaching the listener, so taps anywhere inside the
    // block reach onVerseNumberBlockClick.
    view = Utils.findRequiredView(source, R.id.verse_number_block, "field 'verseNumberBlock' and method 'onVerseNumberBlockClick'");
    target.verseNumberBlock = Utils.castView(view, R.id.verse_number_block, "field 'verseNumberBlock'", LinearLayout.class);
    view2131689607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerseNumberBlockClick();
      }
    });
    // The verse number text and the top bar are kept as fields only. Updating them is done through
    // these references.
    target.verseNumber = Utils.findRequiredViewAsType(source, R.id.verse_number, "field 'verseNumber'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.search_topbar, "field 'topBar'", Toolbar.class);
    target.bookmarksRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookmarks_recycler_view, "field 'bookmarksRecyclerView'", RecyclerView.class);
    target.verseSharingMenu = Utils.findRequiredViewAsType(source, R.id.verse_sharing_menu, "field 'verseSharingMenu'", LinearLayout.class);
    // The field name does not match the id here. The lookup uses the id, while the description
    // text and the target field use the name copyVerse.
    view = Utils.findRequiredView(source, R.id.copy_verses_to_clipboard, "field 'copyVerse' and method 'onCopyVerseBlockToClipboardClicked'");
    target.copyVerse = Utils.castView(view, R.id.copy_verses_to_clipboard, "field 'copyVerse'", TextView.class);
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyVerseBlockToClipboardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_verses, "field 'shareVerse' and method 'shareVerses'");
    target.shareVerse = Utils.castView(view, R.id.share_verses, "field 'shareVerse'", TextView.class);
    view2131689706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareVerses();
      }
    });
    // The bookmark action sits in the same sharing menu as copy and share. Each of the three has
    // its own handler, and the handler decides which verses are involved.
    view = Utils.findRequiredView(source, R.id.bookmark_verse, "field 'bookMarkVerse' and method 'onBookmarkVerseClicked'");
    target.bookMarkVerse = Utils.castView(view, R.id.bookmark_verse, "field 'bookMarkVerse'", TextView.class);
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkVerseClicked();
      }
    });
    target.bookmarksView = Utils.findRequiredViewAsType(source, R.id.bookmarks_view, "field 'bookmarksView'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    // The label and the list view on the search top bar both forward to onTopBarClick_Search. Both
    // still go through the shared debounce flag, so a handler that needs to know which one was
    // tapped cannot tell them apart.
    view = Utils.findRequiredView(source, R.id.search_topbar_label, "field 'searchTopbarLabel' and method 'onTopBarClick_Search'");
    target.searchTopbarLabel = Utils.castView(view, R.id.search_topbar_label, "field 'searchTopbarLabel'", TextView.class);
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBarClick_Search();
      }
    });
    // This is a second listener instance for the same handler. It needs its own field so that
    // unbind can detach it separately.
    view = Utils.findRequiredView(source, R.id.search_top_bar_list, "field 'searchTopBarList' and method 'onTopBarClick_Search'");
    target.searchTopBarList = Utils.castView(view, R.id.search_top_bar_list, "field 'searchTopBarList'", TextView.class);
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBarClick_Search();
      }
    });
    // The search results list, the right drawer and the search sharing menu are stored as fields
    // without listeners.
    target.searchItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_items_recycler_view, "field 'searchItemsRecyclerView'", RecyclerView.class);
    target.drawerRightLayout = Utils.findRequiredViewAsType(source, R.id.drawer_right_layout, "field 'drawerRightLayout'", LinearLayout.class);
    target.searchVerseSharingMenu = Utils.findRequiredViewAsType(source, R.id.search_verse_sharing_menu, "field 'searchVerseSharingMenu'", LinearLayout.class);
    // The description names only a method. No cast is done and no target field is set, because the
    // view is needed only to attach the listener.
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onShareButtonClick'");
    view2131689605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClick();
      }
    });
    // The main select-all action and the search select-all action below are distinct views with
    // distinct handlers.
    view = Utils.findRequiredView(source, R.id.select_all, "method 'onSelectAllClicked'");
    view2131689708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClicked();
      }
    });
    // The close button for the search drawer forwards to the target. Any drawer state change
    // happens in that handler.
    view = Utils.findRequiredView(source, R.id.close_search_drawer_button, "method 'onCloseSearchDrawerButtonClicked'");
    view2131689681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSearchDrawerButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_button_search, "method 'onSearchHelpButtonClicked'");
    view2131689680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchHelpButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_copy_verses_to_clipboard, "method 'onSearchCopyVersesToClipboard'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchCopyVersesToClipboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_share_verses, "method 'onSearchShareVerses'");
    view2131689685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchShareVerses();
      }
    });
    // This is the last binding. When the constructor returns normally, every required view has
    // been found, every field has been set and every listener has been attached.
    view = Utils.findRequiredView(source, R.id.search_select_all, "method 'onSearchSelectAll'");
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSelectAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local so the null check and the clearing below work on one stable
    // reference.
    T target = this.target;
    // The target is null only after an earlier unbind has finished, so calling unbind twice throws
    // here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are nulled so the activity stops holding views from a layout that is
    // being released. Views bound only to a method have no target field and are handled in the
    // listener section.
    target.mainActivityView = null;
    target.settingsButton = null;
    target.playButton = null;
    target.pauseButton = null;
    target.searchButton = null;
    target.menuButton = null;
    target.text1Button = null;
    target.text2Button = null;
    target.audio1Button = null;
    target.audio2Button = null;
    target.text1Switch = null;
    target.text2Switch = null;
    target.audio1Switch = null;
    target.audio2Switch = null;
    target.largerTextButton = null;
    target.smallerTextButton = null;
    target.parallelTextSwitch = null;
    target.colorsDownButton = null;
    target.colorsUpButton = null;
    target.quranFontDownButton = null;
    target.quranFontUpButton = null;
    target.autoScrollSwitch = null;
    target.drawerView = null;
    target.nextChapterButton = null;
    target.prevChapterButton = null;
    target.chapterSpinner = null;
    target.verseRecyclerView = null;
    target.chapterProgressBar = null;
    target.versesView = null;
    target.verseNumberBlock = null;
    target.verseNumber = null;
    target.topBar = null;
    target.bookmarksRecyclerView = null;
    target.verseSharingMenu = null;
    target.copyVerse = null;
    target.shareVerse = null;
    target.bookMarkVerse = null;
    target.bookmarksView = null;
    target.searchView = null;
    target.searchTopbarLabel = null;
    target.searchTopBarList = null;
    target.searchItemsRecyclerView = null;
    target.drawerRightLayout = null;
    target.searchVerseSharingMenu = null;

    // Each listener is removed before its field is cleared. The anonymous listeners keep the
    // target alive through the captured constructor parameter, so nulling this.target alone would
    // not release it. The spinner is cleared with setOnItemSelectedListener instead, after a cast
    // to AdapterView, because the field is declared as a plain View.
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
    view2131689695.setOnClickListener(null);
    view2131689695 = null;
    view2131689697.setOnClickListener(null);
    view2131689697 = null;
    view2131689694.setOnClickListener(null);
    view2131689694 = null;
    view2131689626.setOnClickListener(null);
    view2131689626 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;
    view2131689630.setOnClickListener(null);
    view2131689630 = null;
    view2131689632.setOnClickListener(null);
    view2131689632 = null;
    view2131689627.setOnClickListener(null);
    view2131689627 = null;
    view2131689629.setOnClickListener(null);
    view2131689629 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689640.setOnClickListener(null);
    view2131689640 = null;
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689641.setOnClickListener(null);
    view2131689641 = null;
    view2131689604.setOnClickListener(null);
    view2131689604 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
    ((AdapterView<?>) view2131689690).setOnItemSelectedListener(null);
    view2131689690 = null;
    view2131689607.setOnClickListener(null);
    view2131689607 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689706.setOnClickListener(null);
    view2131689706 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    // The method-only views are detached the same way. Without these fields, their listeners would
    // keep pointing at the target after unbinding.
    view2131689605.setOnClickListener(null);
    view2131689605 = null;
    view2131689708.setOnClickListener(null);
    view2131689708 = null;
    view2131689681.setOnClickListener(null);
    view2131689681 = null;
    view2131689680.setOnClickListener(null);
    view2131689680 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689685.setOnClickListener(null);
    view2131689685 = null;
    // After this line, none of the listeners attached by the constructor is still registered
    // through this binding.
    view2131689686.setOnClickListener(null);
    view2131689686 = null;

    // This is done last, so that a failure earlier in unbind leaves the target set. That way, a
    // retry is not wrongly rejected as already cleared.
    this.target = null;
  }
}
