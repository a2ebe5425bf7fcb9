/*
 * Runs the app's main reading screen. It shows one chapter at a time in a recycler view, from one
 * or two texts, with optional recitation audio. On creation it loads the chapter, textbook,
 * recitation, size, font and color tables from JSON, builds defaults from them, and then overrides
 * those defaults with values saved in preferences. Chapter and text changes go through
 * bringNewChapter, which reads downloaded chapter files or fetches missing ones over Retrofit and
 * RxJava before placeChapters fills the adapter. Audio plays in a bound service that reports the
 * current verse and its play state back through local broadcasts. Drawers and popup menus drive
 * settings, search, downloads, clearing data, bookmarks and sharing, and most actions also send
 * analytics events.
 */
package com.lordazo.quran;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.lordazo.quran.models.AudioInfo;
import com.lordazo.quran.models.Bookmark;
import com.lordazo.quran.models.Chapter;
import com.lordazo.quran.models.Colors;
import com.lordazo.quran.models.DefaultCodes;
import com.lordazo.quran.models.QuranFont;
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.models.TextInfo;
import com.lordazo.quran.models.TextSize;
import com.lordazo.quran.models.Textbook;
import com.lordazo.quran.retrofit_for_text.RetrofitInterface;
import com.lordazo.quran.retrofit_for_text.RetrofitService;
import com.lordazo.quran.retrofit_for_text.Text1andText2;
import com.lordazo.quran.selectors.ClearDataSelector;
import com.lordazo.quran.selectors.DownloadAudioChapterSelector;
import com.lordazo.quran.selectors.DownloadRecitationSelector;
import com.lordazo.quran.selectors.DownloadTextbookSelector;
import com.lordazo.quran.selectors.RecitationSelector;
import com.lordazo.quran.selectors.SearchTextbookSelector;
import com.lordazo.quran.selectors.TextSizeSelector;
import com.lordazo.quran.selectors.TextbookSelector;
import com.lordazo.quran.selectors.VerseSelector;
import com.lordazo.quran.utilities.DefaultsUtils;
import com.lordazo.quran.utilities.FileUtils;
import com.lordazo.quran.utilities.MessageUtils;
import com.lordazo.quran.utilities.NetworkUtils;
import com.lordazo.quran.utilities.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Keeps all reading state in fields shared by the handlers below: currentChapter and currentVerse,
 * the enabled texts and recitations, and the display indices. onPause writes this state to
 * preferences and onCreate reads it back. Handlers change these fields and then either call
 * bringNewChapter, which reloads the text, or goToCurrentVerse, which only moves the highlight and
 * the scroll position.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.drawer_view)         DrawerLayout drawerView;
    @BindView(R.id.verses_view)         RelativeLayout versesView;
    @BindView(R.id.verse_recycler_view) RecyclerView verseRecyclerView;
    @BindView(R.id.chapter_spinner)     Spinner chapterSpinner;
    @BindView(R.id.chapter_progressbar) ProgressBar chapterProgressBar;
    @BindView(R.id.verse_number)        TextView verseNumber;
    @BindView(R.id.verse_sharing_menu)  LinearLayout verseSharingMenu;
    @BindView(R.id.bookmarks_view)      LinearLayout bookmarksView;

    @BindView(R.id.copy_verses_to_clipboard)  TextView copyVerse;
    @BindView(R.id.share_verses)              TextView shareVerse;
    @BindView(R.id.bookmark_verse)                TextView bookMarkVerse;

    @BindView(R.id.text1Button)         Button text1Button;
    @BindView(R.id.audio1Button)        Button audio1Button;
    @BindView(R.id.text2Button)         Button text2Button;
    @BindView(R.id.audio2Button)        Button audio2Button;
    @BindView(R.id.text1Switch)         Switch text1Switch;
    @BindView(R.id.audio1Switch)        Switch audio1Switch;
    @BindView(R.id.text2Switch)         Switch text2Switch;
    @BindView(R.id.audio2Switch)        Switch audio2Switch;
    @BindView(R.id.parallelTextSwitch)  Switch parallelTextSwitch;
    @BindView(R.id.autoScrollSwitch)    Switch autoScrollSwitch;

    @BindView(R.id.colorsUpButton)      ImageButton colorsUpButton;
    @BindView(R.id.colorsDownButton)    ImageButton colorsDownButton;
    @BindView(R.id.largerTextButton)    ImageButton largerTextButton;
    @BindView(R.id.smallerTextButton)   ImageButton smallerTextButton;
    @BindView(R.id.quranFontUpButton)   ImageButton quranFontUpButton;
    @BindView(R.id.quranFontDownButton) ImageButton quranFontDownButton;
    @BindView(R.id.play_button)         ImageButton playButton ;
    @BindView(R.id.pause_button)        ImageButton pauseButton;
    @BindView(R.id.bookmarks_recycler_view)    RecyclerView bookmarksRecyclerView;
    @BindView(R.id.main_activity_view)         LinearLayout mainActivityView;   //For Screenshot
    @BindView(R.id.verse_number_block)         LinearLayout verseNumberBlock;

    @BindView(R.id.settingsButton)             ImageButton settingsButton;
    @BindView(R.id.menuButton)                 ImageButton menuButton;
    @BindView(R.id.searchButton)               ImageButton searchButton;
    @BindView(R.id.nextChapterButton)          TextView nextChapterButton;
    @BindView(R.id.prevChapterButton)          TextView prevChapterButton;

    @BindView(R.id.drawer_right_layout)  LinearLayout drawerRightLayout;
    @BindView(R.id.search_view)            SearchView searchView;
    @BindView(R.id.search_items_recycler_view) RecyclerView searchItemsRecyclerView;

    @BindView(R.id.search_top_bar_list)      TextView  searchTopBarList;
    @BindView(R.id.search_topbar)            Toolbar topBar;
    @BindView(R.id.search_topbar_label)      TextView  searchTopbarLabel;
    @BindView(R.id.search_verse_sharing_menu) LinearLayout searchVerseSharingMenu;

    /**
     * Passed as the scroll flag when the audio service broadcasts a new verse, so playback moves
     * the list only while this is on.
     */
    boolean autoScrollEnabled;
    /**
     * Handed to the verse adapter on every refresh. Turning the switch on or off also forces both
     * texts to be enabled.
     */
    boolean parallelTextEnabled;

    /**
     * Tables loaded once in onCreate. The index fields and the TextInfo and AudioInfo indices
     * point into them, and the selector dialogs list their entries in the same order.
     */
    private Chapter[] chapter;
    private Textbook[]  textbook;
    private Recitation[] recitation;
    private Colors[] colors;
    private TextSize[] textSize;
    private QuranFont[] quranFont;

    TextbookSelector   textbookSelector1;    TextbookSelector  textbookSelector2;
    RecitationSelector recitationSelector1;  RecitationSelector recitationSelector2;
    TextSizeSelector   textSizeSelector;     VerseSelector       verseSelector;
    DownloadAudioChapterSelector downloadAudioChapterSelector;
    DownloadTextbookSelector   downloadTextbookSelector;    DownloadRecitationSelector downloadRecitationSelector;
    ClearDataSelector clearDataSelector;    AlertDialog downloadDialog;    AlertDialog aboutDialog;
    ProgressDialog clearDataProgressDialog; SearchTextbookSelector searchTextbookSelector;

    /**
     * Stays false until the first spinner selection callback arrives, and that callback is
     * swallowed. onResume already loads the chapter itself through bringNewChapter, so handling
     * this callback as well would load the same chapter twice.
     */
    private boolean enableChapterSpinnerCallbacks = false;
    /**
     * Indices into textSize, quranFont and colors. The up/down handlers clamp them to 0..length-1,
     * and they are saved and restored across pauses.
     */
    int textSizeIndex;
    int quranFontIndex;
    int colorsIndex;
    /**
     * One-based chapter number, running from 1 to 114 through the next/previous buttons. The
     * spinner position is always currentChapter - 1.
     */
    int currentChapter;
    /**
     * Verse shown as current. In chapters other than 1 and 9 the value 0 stands for the bismillah
     * row, and the adapter row equals currentVerse. In chapters 1 and 9 the row is currentVerse -
     * 1. For example, verse 5 is row 5 in chapter 2 but row 4 in chapter 1.
     */
    int currentVerse;
    /**
     * Holds AUDIO_STATE_PLAYING or AUDIO_STATE_PAUSED. setAudioState keeps it matched with which
     * of the play and pause buttons is visible.
     */
    int audioState;
    private static final int AUDIO_STATE_PLAYING = 0;
    private static final int AUDIO_STATE_PAUSED = 1;
    private String title1;
    private String title2;
    TextInfo text1Info;
    TextInfo text2Info;
    AudioInfo audio1Info;
    AudioInfo audio2Info;
    VerseAdapter verseAdapter;
    SearchItemsAdapter searchItemsAdapter;
    Bookmarks bookmarks;
    BookmarksAdapter bookmarksAdapter;

    Search search;
    boolean[] textbookSearchStates;

    /**
     * Replaced with fresh objects on each bringNewChapter. The chapter field holds the raw text,
     * and placeChapters splits it into verseArray.
     */
    private TextContent text1Content;
    private TextContent text2Content;

    private Intent audioServiceIntent;
    /**
     * True only between onServiceConnected and an unbind or disconnect. Calls into
     * audioServiceQuranEnglishApp are guarded by it.
     */
    boolean isAudioServiceBound = false;
    /**
     * Set in onResume. It tells onServiceConnected whether to copy the state from an already
     * running service (true) or to start playing the current verse (false).
     */
    private boolean audioServiceBoundAtOnResume;
    private AudioServiceQuranEnglishApp audioServiceQuranEnglishApp;
    /**
     * Adapter row positions currently selected by a long press, in ascending order. Each time it
     * is replaced with a new list rather than cleared, and the new reference is passed back to the
     * adapter.
     */
    List<Integer> longPressedRows;

    private DownloadAndUnzip downloadAndUnzip;
    /**
     * State of a chained audio download. The array holds one flag per chapter, with index i
     * standing for chapter i+1. The two ints hold the recitation being fetched and the next array
     * index to check.
     */
    private boolean[] audioDownloadStatesArray;
    private int audioDownloadRecitationIndex;
    private int audioDownloadChapterIndex;
    /**
     * The text request currently in flight. bringNewChapter and onDestroy unsubscribe it.
     */
    private Subscription retrofitSubscription;
    private Subscription searchSubscription;
    /**
     * One-shot flag read by bringNewChapter. When it is true, the verse jumps to the start of the
     * chapter. bringNewChapter sets it back to true after each use, so a caller that wants to keep
     * currentVerse must set it to false just before each load.
     */
    boolean resetCurrentVerseOnNewText;

    /**
     * True from onResume until the first placeChapters. While it is set, bringNewChapter does not
     * pause the audio and placeChapters does not start it, so the restored position loads without
     * touching playback.
     */
    boolean isFirstChapterAfterOnResume;

    String versionName; //for "About" DialogBox
    private Context context;
    /**
     * Set by showBookmarkItemMenu and read by the delete item in the shared menu listener, so the
     * delete acts on the bookmark that was long-pressed last.
     */
    int longPressedBookmarkIndex;

    private Tracker mTracker;

    /**
     * Builds the screen in a fixed order. Views are bound first, then the tables are loaded and
     * defaults computed, and then readFromSharedPreferences overwrites those defaults with saved
     * values. Adapters are created only after that, because the bookmarks adapter takes the
     * bookmarks object that the read replaces. The chapter itself is not loaded here; onResume
     * does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView so that the inflated views pick up this theme.
        this.setTheme(R.style.AppTheme);

        // The application context is kept for adapters, toasts, file access and network checks.
        // The activity itself is passed wherever a dialog, snackbar or intent needs it.
        context = getApplicationContext();

        setContentView(R.layout.main_view);
        // Fills every @BindView field and wires the @OnClick and @OnItemSelected methods. It must
        // follow setContentView, and the views are null before it runs.
        ButterKnife.bind(this);

        //Google Analytics
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //Set the drawer scrim color
        drawerView.setScrimColor(ContextCompat.getColor(this, R.color.colorTint));

        //Disable Swipe-right for Right Drawer
        drawerView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, (findViewById(R.id.drawer_right)));

        //Disable sleep
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Initialize
        chapter = JsonLoader.loadChapterInfo(this);
        textbook = JsonLoader.loadTextbookInfo(this);
        recitation = JsonLoader.loadRecitationInfo(this);
        textSize = JsonLoader.loadTextSizeInfo(this);
        quranFont = JsonLoader.loadQuranFontInfo(this);
        colors = JsonLoader.loadColorsInfo(this);
        DefaultCodes defaultCodes = JsonLoader.loadDefaultCodes(this);
        // These defaults are not final. Each one becomes the fallback value that
        // readFromSharedPreferences uses when nothing has been saved under its key.
        text1Info = DefaultsUtils.getText1Default(defaultCodes, textbook);
        text2Info = DefaultsUtils.getText2Default(defaultCodes, textbook);
        audio1Info = DefaultsUtils.getAudio1Default(defaultCodes, recitation);
        audio2Info = DefaultsUtils.getAudio2Default(defaultCodes, recitation);
        textSizeIndex = DefaultsUtils.getTextSizeIndexDefault(defaultCodes, textSize);
        quranFontIndex = DefaultsUtils.getQuranFontIndexDefault(defaultCodes, quranFont);
        colorsIndex = DefaultsUtils.getColorsDefault(defaultCodes, colors);
        parallelTextEnabled = DefaultsUtils.getIsParallelTextEnabledDefault(defaultCodes);
        autoScrollEnabled = DefaultsUtils.getIsAutoScrollEnabledDefault(defaultCodes);
        // Start position for a first run. A position saved from an earlier session replaces it a
        // few lines below.
        currentChapter =1;
        currentVerse = 1;

        //Set up the Chapter Spinner
        ChapterSpinnerAdapter chapterSpinnerAdapter = new ChapterSpinnerAdapter(context, chapter);
        chapterSpinner.setAdapter(chapterSpinnerAdapter);

        //Prepare the textbook selector fragment.
        String[] arrayTextbook = new String[textbook.length];
        for (int i=0; i < arrayTextbook.length; i++) {
            arrayTextbook[i] = textbook[i].getTranslationName();
        }
        textbookSelector1 = new TextbookSelector();
        textbookSelector1.setTitle(getString(R.string.select_text_1));
        textbookSelector1.setNamesArray(arrayTextbook);
        textbookSelector2 = new TextbookSelector();
        textbookSelector2.setTitle(getString(R.string.select_text_2));
        textbookSelector2.setNamesArray(arrayTextbook);

        //Prepare the text size selector fragment.
        String[] arrayTextSize = new String[textSize.length];
        for (int i=0; i < arrayTextSize.length; i++) {
            arrayTextSize[i] = textSize[i].getName();
        }
        textSizeSelector = new TextSizeSelector();
        textSizeSelector.setTitle(getString(R.string.select_text_size));
        textSizeSelector.setNamesArray(arrayTextSize);

        //Prepare the recitation selector fragment.
        String[] arrayRecitations = new String[recitation.length];
        for (int i=0; i < arrayRecitations.length; i++) {
            arrayRecitations[i] = recitation[i].getName();
        }
        recitationSelector1 = new RecitationSelector();
        recitationSelector1.setTitle( getString(R.string.select_recitation_1));
        recitationSelector1.setNamesArray(arrayRecitations);
        recitationSelector2 = new RecitationSelector();
        recitationSelector2.setTitle( getString(R.string.select_recitation_2));
        recitationSelector2.setNamesArray(arrayRecitations);

        //Bookmarks
        bookmarks = new Bookmarks();
        // Replaced by the saved Bookmarks object, including its isEnabled value, when preferences
        // hold one.
        bookmarks.isEnabled = false;        //by default the Bookmarks are hidden

        //Search in the first text's textbook if its language is searchable
        resetTextbookSearchStates(text1Info);

        //Read info from the Shared Preferences
        readFromSharedPreferences();

        //Verses and The verses adapter
        verseSelector = new VerseSelector();
        text1Content = new TextContent();
        text2Content = new TextContent();
        verseAdapter = new VerseAdapter(context, this);
        verseRecyclerView.setAdapter(verseAdapter);
        verseRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Stays hidden until placeChapters has verses to show.
        verseRecyclerView.setVisibility(View.GONE);

        //Set up Bookmarks
        bookmarksAdapter = new BookmarksAdapter(context, this, bookmarks);
        bookmarksRecyclerView.setAdapter(bookmarksAdapter);
        bookmarksRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        refreshBookmarksRecyclerView();

        //Search items and the Search Items adapter
        searchItemsAdapter = new SearchItemsAdapter(context, this, searchVerseSharingMenu);
        searchItemsRecyclerView.setAdapter(searchItemsAdapter);
        searchItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //Allow disk and network access on the main thread
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Search
        searchView.setQueryHint(getString(R.string.search_quran_hint));
        searchView.setIconifiedByDefault(false);
        EditText searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(ContextCompat.getColor(this, R.color.colorSearchSearchViewText));
        // Builds the label from the search states just restored from preferences.
        setSearchTopBarList();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String enteredText) {

                // Clears any selected results and starts a new search over the textbooks marked in
                // textbookSearchStates. Returning false leaves the submit to the SearchView's own
                // default handling.
                searchItemsAdapter.clearAllSelections();
                search.newSearch(enteredText, textbookSearchStates);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        search = new Search(context, this, searchSubscription, searchItemsAdapter, textbook, mTracker);


        //Audio service
        audioServiceIntent = new Intent(this, AudioServiceQuranEnglishApp.class);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    /**
     * Unsubscribes pending subscriptions so that their callbacks no longer run against this
     * activity once it is destroyed.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();

        if (retrofitSubscription != null) {
            retrofitSubscription.unsubscribe();
        }

        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
    }

    /**
     * The else-if chain dismisses at most one dialog: the first one, in this order, that is
     * showing. After that it cancels any download, closes the keyboard, unbinds the audio service
     * and saves state. A service that was started with startService keeps running after the
     * unbind, and onResume binds to it again.
     */
    @Override
    public void onPause(){
        super.onPause();

        //Dismiss any open dialog
        if (textbookSelector1 != null && textbookSelector1.getDialog() != null && textbookSelector1.getDialog().isShowing()) {
            textbookSelector1.dismiss();
        }
        else if (textbookSelector2 != null && textbookSelector2.getDialog() != null && textbookSelector2.getDialog().isShowing()) {
            textbookSelector2.dismiss();
        }
        else if (recitationSelector1 != null && recitationSelector1.getDialog() != null && recitationSelector1.getDialog().isShowing()) {
            recitationSelector1.dismiss();
        }
        else if (recitationSelector2 != null && recitationSelector2.getDialog() != null && recitationSelector2.getDialog().isShowing()) {
            recitationSelector2.dismiss();
        }
        else if (textSizeSelector != null && textSizeSelector.getDialog() != null && textSizeSelector.getDialog().isShowing()) {
            textSizeSelector.dismiss();
        }
        else if (verseSelector != null && verseSelector.getDialog() != null && verseSelector.getDialog().isShowing()) {
            verseSelector.dismiss();
        }
        else if (downloadTextbookSelector != null && downloadTextbookSelector.getDialog() != null && downloadTextbookSelector.getDialog().isShowing()) {
            downloadTextbookSelector.dismiss();
        }
        else if (downloadRecitationSelector != null && downloadRecitationSelector.getDialog() != null && downloadRecitationSelector.getDialog().isShowing()) {
            downloadRecitationSelector.dismiss();
        }
        else if (downloadAudioChapterSelector != null && downloadAudioChapterSelector.getDialog() != null && downloadAudioChapterSelector.getDialog().isShowing()) {
            downloadAudioChapterSelector.dismiss();
        }
        else if (clearDataSelector != null && clearDataSelector.getDialog() != null && clearDataSelector.getDialog().isShowing()) {
            clearDataSelector.dismiss();
        }
        else if (aboutDialog != null && aboutDialog.isShowing()) {
            aboutDialog.dismiss();
        }
        else if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        else if (clearDataProgressDialog != null && clearDataProgressDialog.isShowing()) {
            clearDataProgressDialog.dismiss();
        }
        else if (searchTextbookSelector != null && searchTextbookSelector.getDialog() != null && searchTextbookSelector.getDialog().isShowing()) {
            searchTextbookSelector.dismiss();
        }

        if (downloadAndUnzip != null) {
            downloadAndUnzip.cancelDownload();
        }

        //Close the keyboard
        SystemUtils.forceCloseKeyboard(this);

        // Unbinding here and clearing the flag means that later pauseAudio or
        // playAudioAtCurrentVerse calls will bind again instead of calling a stale reference.
        if (isAudioServiceBound) {
            unbindService(audioServiceConnection);
            isAudioServiceBound = false;
        }

        // Saved on every pause, so the chapter, verse and settings survive even if the process is
        // later killed.
        saveToSharedPreferences();

        //Stop listening to the audio service
        LocalBroadcastManager.getInstance(this).unregisterReceiver(audioServiceBroadcastReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    /**
     * Leaves the bundle unused. State comes back through preferences in onCreate and through
     * onResume instead.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedState) {
    }

    /**
     * Pushes the restored fields into the switches, buttons and spinner, then loads the current
     * chapter with the verse kept. Audio is assumed to be paused at first. When the service is
     * already running, binding to it lets onServiceConnected correct the play state and the verse
     * from the service itself.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Google Analytics
        mTracker.setScreenName("Main Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        text1Switch.setChecked(text1Info.isEnabled());
        text2Switch.setChecked(text2Info.isEnabled());
        audio1Switch.setChecked(audio1Info.isEnabled());
        audio2Switch.setChecked(audio2Info.isEnabled());
        parallelTextSwitch.setChecked(parallelTextEnabled);
        autoScrollSwitch.setChecked(autoScrollEnabled);
        // The spinner position is zero-based: chapter 3 selects position 2.
        chapterSpinner.setSelection(currentChapter - 1);
        enableDisableSmallerLargerTextButtons();
        enableDisableQuranFontUpDownButtons();
        enableDisableColorsUpDownButtons();
        setBackgroundColor();

        if (bookmarks.isEnabled) {showBookmarks();}
        else {hideBookmarks(); }

        //get the app version Name for the "About" dialog
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "2.0";
        }

        SystemUtils.forceCloseKeyboard(this);

        //Other tasks
        resetCurrentVerseOnNewText = false;
        isFirstChapterAfterOnResume = true;
        bringNewChapter();
        // Set after bringNewChapter, so the first load never pauses or plays the audio. The
        // service binding below may then switch the state to playing.
        audioState = AUDIO_STATE_PAUSED;

        //Bind to audio service if it is running
        if (isServiceRunning(AudioServiceQuranEnglishApp.class)) {
            // Tells onServiceConnected to copy the service's state rather than start playback.
            audioServiceBoundAtOnResume = true;

            //Bind to the service
            bindService(audioServiceIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            audioServiceBoundAtOnResume = false;
        }

        //Register the activity as a listener for the service
        LocalBroadcastManager.getInstance(this).registerReceiver(audioServiceBroadcastReceiver,
                new IntentFilter("audio-service-event"));
    }

    /**
     * Back closes whichever drawer is open first. Only when both drawers are closed does it stop a
     * bound audio service and leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerView.isDrawerOpen(GravityCompat.START)) {
            drawerView.closeDrawer(GravityCompat.START);
        }
        else if (drawerView.isDrawerOpen(GravityCompat.END)) {
            drawerView.closeDrawer(GravityCompat.END);
        }
        else {
            if (isAudioServiceBound) audioServiceQuranEnglishApp.stopService();
            super.onBackPressed();
        }
    }

    @OnClick(R.id.settingsButton) public void onClickSettingsButton() {
        clearLongPressVerses(true);

        drawerView.openDrawer(GravityCompat.START);
    }


    @OnClick(R.id.text1Button) public void onClickText1Button() {
        textbookSelector1.setIndex(text1Info.getIndex());
        textbookSelector1.show(getFragmentManager(), "fragment_alert");
    }

    @OnClick(R.id.text2Button) public void onClickText2Button() {
        textbookSelector2.setIndex(text2Info.getIndex());
        textbookSelector2.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * Keeps at least one text on: switching text 1 off while text 2 is off turns text 2 back on.
     * The chapter then reloads with the current verse kept.
     */
    @OnClick(R.id.text1Switch) public void onText1Switch() {
        text1Info.setEnabled(text1Switch.isChecked());

        if (!text1Info.isEnabled() && !text2Info.isEnabled()) {
            text2Switch.setChecked(true);
            text2Info.setEnabled(true);
        }

        resetCurrentVerseOnNewText = false;
        bringNewChapter();
    }

    @OnClick(R.id.text2Switch) public void onText2Switch() {
        text2Info.setEnabled(text2Switch.isChecked());

        if (!text1Info.isEnabled() && !text2Info.isEnabled()) {
            text1Switch.setChecked(true);
            text1Info.setEnabled(true);
        }

        resetCurrentVerseOnNewText = false;
        bringNewChapter();
    }

    /**
     * Tells the two selectors apart by reference. Choosing text 1 also sets recitation 1 to the
     * same index n and enables it, while choosing text 2 leaves recitation 2 alone. The search
     * states follow the new text only when its language is searchable.
     */
    public void textbookSelectorClicked(TextbookSelector selector, int n) {
        if (selector == textbookSelector1) {
            text1Info.setIndex(n);
            text1Info.setEnabled(true);
            audio1Info.setIndex(n);
            audio1Info.setEnabled(true);
            text1Switch.setChecked(true);
            resetCurrentVerseOnNewText = false;

            //When text_1_code is selected, set Search code to text_1 unless the Text_1 code is not known to
            //the Search or Text_1 does not have any search-able translation code like Transliteration texts.
            resetTextbookSearchStates(text1Info);

            bringNewChapter();
        }
        else {
            text2Info.setIndex(n);
            text2Info.setEnabled(true);
            text2Switch.setChecked(true);
            resetCurrentVerseOnNewText = false;

            //When text_2_code is selected, set Search code to text_2 unless the Text_2 code is not known to
            //the Search or Text_2 does not have any search-able translation code like Transliteration texts.
            resetTextbookSearchStates(text2Info);

            bringNewChapter();
        }
    }

    @OnClick(R.id.audio1Button) public void onClickAudio1Button() {
        recitationSelector1.setIndex(audio1Info.getIndex());
        recitationSelector1.show(getFragmentManager(), "fragment_alert");
    }

    @OnClick(R.id.audio2Button) public void onClickAudio2Button() {
        recitationSelector2.setIndex(audio2Info.getIndex());
        recitationSelector2.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * Uses the same at-least-one rule as the text switches. When audio is playing, it restarts at
     * the current verse so that the service receives the new enabled flags.
     */
    @OnClick(R.id.audio1Switch) public void onAudio1Switch() {
        audio1Info.setEnabled(audio1Switch.isChecked());
        if (!audio1Info.isEnabled() && !audio2Info.isEnabled()) {
            audio2Switch.setChecked(true);
            audio2Info.setEnabled(true);
        }
        //Restart the audio if playing
        if (audioState == AUDIO_STATE_PLAYING) {
            playAudioAtCurrentVerse();
        }
    }

    @OnClick(R.id.audio2Switch) public void onAudio2Switch() {
        audio2Info.setEnabled(audio2Switch.isChecked());
        if (!audio1Info.isEnabled() && !audio2Info.isEnabled()) {
            audio1Switch.setChecked(true);
            audio1Info.setEnabled(true);
        }

        //Restart the audio if playing
        if (audioState == AUDIO_STATE_PLAYING) {
            playAudioAtCurrentVerse();
        }
    }

    /**
     * Stores the chosen recitation index. Playback restarts whenever audio is playing, even if the
     * same recitation was picked again.
     */
    public void recitationSelectorClicked(RecitationSelector selector, int n) {
        if (selector == recitationSelector1) {
            if (audio1Info.getIndex() != n) {
                audio1Info.setIndex(n);
            }

        }
        else {
            if (audio2Info.getIndex() != n) {
                audio2Info.setIndex(n);
            }
        }

        //Restart the audio if playing
        if (audioState == AUDIO_STATE_PLAYING) {
            playAudioAtCurrentVerse();
        }
    }

    /**
     * Clamps at the smallest size. It then redraws every row at the new scale and keeps the
     * current verse in view without restarting the audio.
     */
    @OnClick(R.id.smallerTextButton) public void onSmallerTextButton() {
        if (textSizeIndex > 0) {
            textSizeIndex--;
        }
        enableDisableSmallerLargerTextButtons();
        refreshVerseRecyclerView();
        goToCurrentVerse(true, false);
    }

    @OnClick(R.id.largerTextButton) public void onLargerTextButton() {
        if (textSizeIndex < textSize.length -1) {
            textSizeIndex++;
        }
        enableDisableSmallerLargerTextButtons();
        refreshVerseRecyclerView();
        goToCurrentVerse(true, false);
    }

    /**
     * Enables both buttons and then dims at most one of them to alpha 0.3, the one at the end the
     * index has reached. With 5 sizes and index 4, only the larger-text button is dimmed.
     */
    public void enableDisableSmallerLargerTextButtons() {
        smallerTextButton.setClickable(true);
        smallerTextButton.setAlpha(1f);
        largerTextButton.setClickable(true);
        largerTextButton.setAlpha(1f);

        if (textSizeIndex <= 0) {
            smallerTextButton.setClickable(false);
            smallerTextButton.setAlpha(0.3f);
        }
        else if (textSizeIndex >= textSize.length -1 ) {
            largerTextButton.setClickable(false);
            largerTextButton.setAlpha(0.3f);
        }
    }

    /**
     * Same clamp, redraw and re-scroll pattern as the text size buttons, applied to
     * quranFontIndex.
     */
    @OnClick(R.id.quranFontDownButton) public void onQuranFontDownButton() {
        if (quranFontIndex > 0) {
            quranFontIndex--;
        }
        enableDisableQuranFontUpDownButtons();
        refreshVerseRecyclerView();
        goToCurrentVerse(true, false);
    }

    @OnClick(R.id.quranFontUpButton) public void onQuranFontUpButton() {
        if (quranFontIndex < quranFont.length -1) {
            quranFontIndex++;
        }
        enableDisableQuranFontUpDownButtons();
        refreshVerseRecyclerView();
        goToCurrentVerse(true, false);
    }

    public void enableDisableQuranFontUpDownButtons() {
        quranFontDownButton.setClickable(true);
        quranFontDownButton.setAlpha(1f);
        quranFontUpButton.setClickable(true);
        quranFontUpButton.setAlpha(1f);

        if (quranFontIndex <= 0) {
            quranFontDownButton.setClickable(false);
            quranFontDownButton.setAlpha(0.3f);
        }
        else if (quranFontIndex >= quranFont.length -1 ) {
            quranFontUpButton.setClickable(false);
            quranFontUpButton.setAlpha(0.3f);
        }
    }

    /**
     * Changes the background color right away through setBackgroundColor, then redraws the rows,
     * which take their colors from the same entry.
     */
    @OnClick(R.id.colorsDownButton) public void onColorDownButton() {
        if (colorsIndex > 0) {
            colorsIndex--;
        }
        enableDisableColorsUpDownButtons();
        setBackgroundColor();
        refreshVerseRecyclerView();
    }
    @OnClick(R.id.colorsUpButton) public void onColorUpButton() {
        if (colorsIndex < colors.length -1) {
            colorsIndex++;
        }
        enableDisableColorsUpDownButtons();
        setBackgroundColor();
        refreshVerseRecyclerView();
    }
    public void enableDisableColorsUpDownButtons() {
        colorsDownButton.setClickable(true);
        colorsDownButton.setAlpha(1f);
        colorsUpButton.setClickable(true);
        colorsUpButton.setAlpha(1f);

        if (colorsIndex <= 0) {
            colorsDownButton.setClickable(false);
            colorsDownButton.setAlpha(0.3f);
        }
        else if (colorsIndex >= colors.length -1 ) {
            colorsUpButton.setClickable(false);
            colorsUpButton.setAlpha(0.3f);
        }
    }
    /**
     * The background string goes through Color.parseColor, which accepts forms such as #RRGGBB and
     * throws IllegalArgumentException on anything it cannot parse.
     */
    void setBackgroundColor() {
        versesView.setBackgroundColor(Color.parseColor(colors[colorsIndex].getBackground()));
    }

    /**
     * Enables both texts whichever way the switch was flipped, then reloads the chapter with the
     * verse kept.
     */
    @OnClick(R.id.parallelTextSwitch) public void onParallelTextSwitch() {
        parallelTextEnabled = parallelTextSwitch.isChecked();

        //enable two texts and their switches when parallel text is selected
        text1Info.setEnabled(true);
        text1Switch.setChecked(true);
        text2Info.setEnabled(true);
        text2Switch.setChecked(true);

        resetCurrentVerseOnNewText = false;
        bringNewChapter();
    }
    @OnClick(R.id.autoScrollSwitch) public void onAutoScrollSwitch() {
        autoScrollEnabled = autoScrollSwitch.isChecked();
    }


    /**
     * Dims the window to 0.05 brightness and posts the screenshot share to run 100 ms later on the
     * main thread. The original brightness value is handed to Share.shareScreenshot along with the
     * position and the text and recitation choices.
     */
    @OnClick(R.id.share_button) public void onShareButtonClick() {
        //Dim the screen, then share a screenshot after a short delay
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        final float originalScreenBrightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = 0.05F;
        getWindow().setAttributes(layoutParams);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Share.shareScreenshot(context, MainActivity.this, mainActivityView, currentVerse,
                        currentChapter, textbook, recitation, text1Info, text2Info, audio1Info, audio2Info, originalScreenBrightness);
            }
        }, 100);

        layoutParams.screenBrightness = originalScreenBrightness;

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Share Image")
                .setAction("Share Image").build());
    }


    /**
     * Central path for loading a chapter. It sends analytics, stops audio unless this is the first
     * load after onResume, and drops any pending request. Then it starts fresh contents, shows the
     * progress bar, settles the verse and titles, and reads each enabled text from disk. Texts
     * found on disk are placed at once. Missing ones are fetched, and placeChapters runs when the
     * response arrives.
     */
    private void bringNewChapter() {
        //Google Analytics
        String textAction = "";

        // Joins the enabled texts' codes with a space. Codes A and B give "A B", and only text 2
        // enabled gives " B".
        if (text1Info.isEnabled()) {
            textAction = textbook[text1Info.getIndex()].getTranslationCode();
        }
        if (text2Info.isEnabled()) {
            textAction = textAction + " " + textbook[text2Info.getIndex()].getTranslationCode();
        }

        mTracker.send(new HitBuilders.EventBuilder().setCategory("New Text")
                .setAction(textAction)
                .setLabel(String.format(Locale.US, "%d", currentChapter))
                .build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Text Settings")
                .setAction("Text Size")
                .setLabel(textSize[textSizeIndex].getName())
                .build());

        String textDirection;
        if (parallelTextEnabled) {  textDirection = "Parallel";  }
        else                     {   textDirection = "Rows";   }

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Text Settings")
                .setAction("Text Direction")
                .setLabel(textDirection)
                .build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Text Settings")
                .setAction("Quran Font")
                .setLabel(quranFont[quranFontIndex].getName())
                .build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Text Settings")
                .setAction("Color")
                .setLabel(colors[colorsIndex].getName())
                .build());

        //Don't pause the audio in the first run of the code
        if (!isFirstChapterAfterOnResume) {
            pauseAudio(false);
        }

        // A request still running for the previous text is dropped, so that its late answer
        // doesn't fill the fresh content objects of this one.
        if (retrofitSubscription != null) {
            retrofitSubscription.unsubscribe();
        }
        text1Content = new TextContent();
        text2Content = new TextContent();
        // Shows the progress bar in place of the spinner until placeChapters or the error path
        // hides it again.
        displayChapterProgressBar(true);

        //Reset to the start of the chapter: the bismillah row (verse 0), or verse 1 in chapters 1 and 9
        if (resetCurrentVerseOnNewText) {
            currentVerse = (currentChapter == 1 || currentChapter ==9) ? 1 : 0;
        }
        // Re-armed after every load, so the next load resets the verse unless its caller clears
        // the flag again.
        resetCurrentVerseOnNewText = true;

        if (currentChapter ==1) {
            title1 = getResources().getString(R.string.main_title_1);
        }
        else {
            title1 = getResources().getString(R.string.main_title_1_alternate);
        }
        // The second title is the chapter heading followed by its number, for example the heading
        // string plus " 12" for chapter 12.
        title2 = getResources().getString(R.string.main_title_2) + " "
                + String.format(Locale.US, "%d", currentChapter);


        // A null result is treated as "not on disk" by the checks below.
        if (text1Info.isEnabled()) {
            text1Content.chapter = FileUtils.getChapterFromFile(this,
                    textbook[text1Info.getIndex()].getTranslationCode(), currentChapter);
        }
        if (text2Info.isEnabled()) {
            text2Content.chapter = FileUtils.getChapterFromFile(this,
                    textbook[text2Info.getIndex()].getTranslationCode(), currentChapter);
        }

      //Show immediately if chapters already exist or get the text from the internet
        if (text1Info.isEnabled() && text1Content.chapter != null) {
            if (text2Info.isEnabled() && text2Content.chapter != null) {
                placeChapters();
            }
        }
        if (text1Info.isEnabled() && text1Content.chapter != null) {
            if (!text2Info.isEnabled()) {
                placeChapters();
            }
        }
        if (text2Info.isEnabled() && text2Content.chapter != null) {
            if (!text1Info.isEnabled()) {
                placeChapters();
            }
        }

        // Fetches only what is missing. If both enabled texts are missing, both are fetched
        // together. If only one is missing, for example text 1 on disk and text 2 not, this outer
        // test fails, the else-if fetches text 2, and getOneChapterFromInternet picks text 2
        // because text 1 is already filled.
        if (text1Info.isEnabled() && text1Content.chapter == null) {
            if (text2Info.isEnabled() && text2Content.chapter == null) {
                getTwoChaptersFromInternet();
            }
            else {
                getOneChapterFromInternet();
            }
        }
        else if (text2Info.isEnabled() && text2Content.chapter == null) {
            getOneChapterFromInternet();
        }
    }

    /**
     * Requests one chapter file. It picks text 2's code when text 1 is off or already loaded, and
     * otherwise text 1's code. The file name is the chapter number padded to three digits, so
     * chapter 7 asks for "007.txt". The request runs on a new thread and its result is delivered
     * on the main thread.
     */
    private void getOneChapterFromInternet() {

        String textbookCode = "";
        RetrofitInterface retrofit = RetrofitService.createRetrofitClient(context,
                "http://text.reader-texts.example");
        if (!text1Info.isEnabled() || text1Content.chapter != null) {
            textbookCode = textbook[text2Info.getIndex()].getTranslationCode();
        }
        else {  textbookCode = textbook[text1Info.getIndex()].getTranslationCode(); }

        retrofitSubscription = retrofit
                .getTextFile(textbookCode, String.format(Locale.US, "%03d", currentChapter) + ".txt")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    /**
     * Shared by every single-text request. onNext writes the body to text 1 when text 1 is on and
     * still empty, and otherwise to text 2. That is the same rule getOneChapterFromInternet used
     * to choose the file, so the body lands in the content it was requested for.
     */
    Observer<ResponseBody> observer = new Observer<ResponseBody>() {
        @Override
        public void onCompleted() {
            retrofitSubscription.unsubscribe();
        }
        @Override
        public void onError(Throwable e) {
            errorWhileLoadingTextFromInternet();
        }
        @Override
        public void onNext(ResponseBody response) {
            try {
                if (text1Info.isEnabled() && text1Content.chapter == null) {
                    // ResponseBody.string() reads the whole body into memory and can throw
                    // IOException, which is routed to the same error path as a failed request.
                    text1Content.chapter = response.string();
                }
                else {
                    text2Content.chapter = response.string();
                }
                placeChapters();
            } catch (IOException e) {
                errorWhileLoadingTextFromInternet();
            }
        }
    };


    /**
     * Fetches both texts at once, each on its own new thread. Observable.zip emits only after both
     * responses arrive, paired into one Text1andText2. An error from either request ends the
     * combined stream through onError, so neither text is placed. The progress bar is hidden by
     * placeChapters, not by onCompleted.
     */
    private void getTwoChaptersFromInternet() {
        //Using Retrofit with RxJava

        RetrofitInterface retrofitService = RetrofitService.createRetrofitClient(context, "http://text.reader-texts.example");

        Observable<ResponseBody> observable1 = retrofitService.getTextFile(
                        textbook[text1Info.getIndex()].getTranslationCode(),
                        String.format(Locale.US, "%03d", currentChapter) + ".txt")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<ResponseBody> observable2 = retrofitService.getTextFile(
                        textbook[text2Info.getIndex()].getTranslationCode(),
                        String.format(Locale.US, "%03d", currentChapter) + ".txt")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<Text1andText2> combined = Observable.zip(observable1, observable2, new Func2<ResponseBody, ResponseBody, Text1andText2>() {
            @Override
            public Text1andText2 call(ResponseBody text1, ResponseBody text2) {
                return new Text1andText2(text1, text2);
            }
        });

        retrofitSubscription = combined.subscribe(new Subscriber<Text1andText2>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                errorWhileLoadingTextFromInternet();
            }

            @Override
            public void onNext(Text1andText2 object) {
                try {
                    text1Content.chapter = object.text1.string();
                    text2Content.chapter = object.text2.string();
                    placeChapters();
                } catch (IOException e) {
                    errorWhileLoadingTextFromInternet();
                }
            }
        });


    }
    /**
     * An observer for paired responses. It fills both contents and places them in onNext, and it
     * also hides the progress bar on completion.
     */
    Observer<Text1andText2> observerParallel = new Observer<Text1andText2>() {
        @Override
        public void onCompleted() {
            displayChapterProgressBar(false);
        }
        @Override
        public void onError(Throwable e) {
            errorWhileLoadingTextFromInternet();
        }
        @Override
        public void onNext(Text1andText2 text1andText2) {
            try {
                text1Content.chapter = text1andText2.text1.string();
                text2Content.chapter = text1andText2.text2.string();
                placeChapters();
            } catch (IOException e) {
                errorWhileLoadingTextFromInternet();
            }
        }
    };

    /**
     * Splits each raw chapter on \r?\n, so both LF and CRLF files give one entry per line. Java's
     * split drops trailing empty entries. The long-press selection is cleared without a redraw
     * because the full refresh follows. The scroll to the current verse plays audio only when this
     * is not the first load after onResume, and that load flag is then cleared.
     */
    private void placeChapters() {
        if (text1Content.chapter != null) {
            text1Content.verseArray = text1Content.chapter.split("\\r?\\n");
        }
        if (text2Content.chapter != null) {
            text2Content.verseArray = text2Content.chapter.split("\\r?\\n");
        }

        clearLongPressVerses(false);

        verseRecyclerView.setVisibility(View.VISIBLE);
        refreshVerseRecyclerView();
        displayChapterProgressBar(false);
        goToCurrentVerse(true, !isFirstChapterAfterOnResume);
        isFirstChapterAfterOnResume = false;
    }

    /**
     * Passes every display setting to the adapter in one call, then redraws all rows. Both
     * textbook entries are looked up even when a text is disabled, so each index must stay within
     * the textbook table.
     */
    private void refreshVerseRecyclerView() {
        verseAdapter.setData(text1Info.isEnabled(), textbook[text1Info.getIndex()].getTranslationCode(), text1Content,
                text2Info.isEnabled(), textbook[text2Info.getIndex()].getTranslationCode(), text2Content,
                parallelTextEnabled, textSize[textSizeIndex].getScaling(), colors[colorsIndex],
                title1, title2, currentChapter, currentVerse, quranFont[quranFontIndex],
                longPressedRows);
        verseAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces both verse arrays with empty ones so the list redraws with no verses, then hides
     * the progress bar. The message depends on whether a network is available, and only failures
     * that happen with a network present are sent to analytics.
     */
    void errorWhileLoadingTextFromInternet() {
        text1Content.verseArray = new String[0];
        text2Content.verseArray = new String[0];
        refreshVerseRecyclerView();
        displayChapterProgressBar(false);

        //Error Message and Google Analytics
        String errorMessage;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorMessage = getString(R.string.please_connect_to_internet);
        }
        else {
            errorMessage = getString(R.string.error_while_loading_text);
            String textAction = "";
            if (text1Info.isEnabled()) {
                textAction = textbook[text1Info.getIndex()].getTranslationCode();
            }
            if (text2Info.isEnabled()) {
                textAction = textAction + " " + textbook[text2Info.getIndex()].getTranslationCode();
            }
            mTracker.send(new HitBuilders.EventBuilder().setCategory("ERROR Text")
                    .setAction(textAction)
                    .setLabel(String.format(Locale.US, "%d", currentChapter))
                    .build());
        }
        MessageUtils.basicSnackBar(this, context,
                errorMessage, Snackbar.LENGTH_LONG);
    }

    /**
     * Wraps from 114 back to 1. The load itself happens in the spinner callback that setSelection
     * triggers, not here.
     */
    @OnClick(R.id.nextChapterButton) public void onNextChapterButton() {
        currentChapter++;
        if (currentChapter > 114) {
            currentChapter = 1;
        }
        chapterSpinner.setSelection(currentChapter - 1);
    }
    /**
     * Wraps from chapter 1 to 114. Like the next button, it relies on the spinner callback to load
     * the chapter.
     */
    @OnClick(R.id.prevChapterButton) public void onPrevChapterButton() {
        currentChapter--;
        if (currentChapter < 1) {
            currentChapter = 114;
        }
        chapterSpinner.setSelection(currentChapter - 1);
    }
    /**
     * The spinner position n is zero-based, so position 0 loads chapter 1. The verse is reset
     * unless the caller cleared resetCurrentVerseOnNewText beforehand, as goToChapterVerse does.
     */
    @OnItemSelected(R.id.chapter_spinner) public void chapterSpinnerItemSelected(Spinner spinner, int n) {

        //Ignore the first callback
        if (!enableChapterSpinnerCallbacks) {
            enableChapterSpinnerCallbacks = true;
        }
        else {
            currentChapter = n + 1;
            bringNewChapter();
        }
    }



    void displayChapterProgressBar(boolean display) {
        if (display) {
            chapterSpinner.setVisibility(View.INVISIBLE);
            chapterProgressBar.setVisibility(View.VISIBLE);
        }
        else {
            chapterSpinner.setVisibility(View.VISIBLE);
            chapterProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only stores the index. The redraw happens through the other paths that refresh the adapter.
     */
    public void textSizeSelectorClicked(int n) {
        textSizeIndex = n;
    }

    /**
     * The picker opens at the current verse, with the bismillah row (verse 0) shown as verse 1.
     * Its upper bound is the chapter's verse count.
     */
    @OnClick(R.id.verse_number_block) public void onVerseNumberBlockClick() {
        //set the list to start from current verse
        int verseToDisplay = (currentVerse ==0) ? 1 : currentVerse;

        //Show the verse selector.
        verseSelector.setParameters(getString(R.string.scroll_to_verse_aya),
                chapter[currentChapter-1].getNumberOfVerses(),
               verseToDisplay);

       verseSelector.show(getFragmentManager(), "fragment_alert");
    }

    //After a verse is selected from the Verse selection menu.
    public void verseSelectorClicked(int selectedVerse) {
        //Verse 1 of chapters other than 1 and 9 goes to the bismillah row
        currentVerse = (currentChapter == 1 || currentChapter ==9) ?
                selectedVerse : (selectedVerse == 1 ? 0 : selectedVerse);
        // Scrolls to the chosen verse and, if audio is playing, restarts playback there. In
        // chapter 2, choosing 1 sets verse 0 (bismillah) and choosing 5 sets 5. In chapter 9,
        // choosing 1 stays 1.
        goToCurrentVerse(true, true);
    }

    /**
     * Updates the verse number label and the highlighted row, then scrolls only when the target
     * row is not fully inside the visible range. In chapter 2 at verse 10, row 10 is highlighted
     * and position 11 becomes the scroll target. In chapter 1 at verse 10, the values are 9 and
     * 10. Verses 0 to 2 always scroll to the top.
     */
    public void goToCurrentVerse(boolean scrollToCurrentVerse, boolean isPlayAudio) {
        clearLongPressVerses(true);

        int verseToDisplay = (currentVerse == 0) ? 1 : currentVerse;
        verseNumber.setText(String.format(Locale.US, "%d", verseToDisplay));

        int rowToHighlight = (currentChapter == 1 || currentChapter ==9) ? currentVerse -1 : currentVerse;
        verseAdapter.highlightRow(rowToHighlight);

        if (scrollToCurrentVerse) {
            //don't scroll if the current Verse is displayed already
            int nthRow;
            if (currentVerse <= 2) {
                nthRow = 0;
            }
            else {
                nthRow = (currentChapter == 1 || currentChapter ==9) ? currentVerse : currentVerse +1;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) verseRecyclerView.getLayoutManager();
            int firstVisibleRow = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleRow = layoutManager.findLastVisibleItemPosition();
            // Edge rows count as out of view, so a target that is only partly shown is still
            // brought to the top with zero offset.
            if (nthRow <= firstVisibleRow || nthRow >= lastVisibleRow) {
                layoutManager.scrollToPositionWithOffset(nthRow, 0);
            }
        }

        //if audio is playing, play the highlighted verse
        if (audioState == AUDIO_STATE_PLAYING) {
            if (isPlayAudio)    playAudioAtCurrentVerse();
        }
    }

    //Rows start with the bismillah, except in chapters 1 and 9
    public void rowClicked(int row) {
        clearLongPressVerses(true);
        currentVerse = (currentChapter == 1 || currentChapter ==9) ? row+1 : row;
        goToCurrentVerse(false, true);
    }

    /**
     * Selects the inclusive range of rows between the current verse's row and the pressed row. In
     * chapter 2 at verse 3, a long press on row 6 selects 3 to 6 and a press on row 1 selects 1 to
     * 3. The sharing menu is placed right of the touch by two dimension offsets and above it by
     * its own height, but never above y = 0.
     */
    public void rowLongClicked(int row, float x, float y) {
        //Show the verse sharing menu
        verseSharingMenu.setVisibility(View.VISIBLE);

        //find row of current verse. Note that for 1st and 9th chapters we don't have bismillah, so offset by -1.
        int rowOfCurrentVerse = (currentChapter == 1 || currentChapter ==9) ? currentVerse-1 : currentVerse;

        //show the verses selected
        longPressedRows = new ArrayList<>();
        if (row == rowOfCurrentVerse) {
            longPressedRows.add(row);
        }
        else if (row > rowOfCurrentVerse) {
            for (int i = rowOfCurrentVerse; i <= row; i++) {
                longPressedRows.add(i);
            }
        }
        else if (row < rowOfCurrentVerse) {
            for (int i = row; i <= rowOfCurrentVerse; i++) {
                longPressedRows.add(i);
            }
        }

        float menuX = getResources().getDimension(R.dimen.VerseSharingMenuXLocationOffset) + x
                + getResources().getDimension(R.dimen.VerseLeftRightPadding);
        float menuY = Math.max(y - verseSharingMenu.getHeight(), 0);

        verseSharingMenu.setX(menuX);
        verseSharingMenu.setY(menuY);

        verseAdapter.updateListOfLongPressVerses(longPressedRows);
        verseAdapter.updateAllRows();
    }

    /**
     * Selects rows 0 up to text 1's verse count minus one, and reports that count in the toast.
     */
    @OnClick(R.id.select_all) public void onSelectAllClicked() {
        longPressedRows = new ArrayList<>();
        for (int i=0; i < text1Content.verseArray.length; i++) {
            longPressedRows.add(i);
        }
        verseAdapter.updateListOfLongPressVerses(longPressedRows);
        verseAdapter.updateAllRows();


        String localizedVersesSelected = Integer.toString(text1Content.verseArray.length) + " " +
                                         getString(R.string.verses_selected);
        Toast.makeText(context, localizedVersesSelected, Toast.LENGTH_SHORT).show();

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Verses Menu")
                .setAction("Select All")
                .build());
    }
    /**
     * Hides the sharing menu and empties the selection. Callers that redraw everything right
     * afterwards pass false to skip the extra row update.
     */
    void clearLongPressVerses(boolean updateScreen) {
        //Hide the verse sharing menu
        verseSharingMenu.setVisibility(View.INVISIBLE);
        longPressedRows = new ArrayList<>();

        if(updateScreen) {
            verseAdapter.updateListOfLongPressVerses(longPressedRows);
            verseAdapter.updateAllRows();
        }
    }

    /**
     * Anchors the popup to the top bar at the end edge. Its items are handled by the listener that
     * the bookmark menus share.
     */
    @OnClick(R.id.menuButton) public void onMenuButtonClicked() {
        clearLongPressVerses(true);

        PopupMenu popupMenu = new PopupMenu(this,
                topBar, Gravity.END);
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Shared by the main menu and both bookmark popups, so it handles item ids from all three
     * menus. Any id it does not know returns false.
     */
    private PopupMenu.OnMenuItemClickListener onMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.download_menu_item:
                    downloadAudio();
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Download Audio").build());
                    return true;

                case R.id.download_text_menu_item:
                    downloadText();
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Download Text").build());
                    return true;

                case R.id.clear_data_menu_item:
                    // Created once with an empty names array and reused on each later open.
                    if (clearDataSelector == null) {
                        clearDataSelector = new ClearDataSelector();
                        clearDataSelector.setTitle(getString(R.string.clear_data));
                        String[] names = new String[] {};
                        clearDataSelector.setNamesArray(names);
                    }
                    clearDataSelector.show(getFragmentManager(), "fragment_alert");
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Clear Downloads").build());
                    return true;

                // Builds a new dialog each time. findViewById is called only after show() because
                // the dialog's content view is created when it is first shown.
                case R.id.about_menu_item:
                    AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(
                            new ContextThemeWrapper(MainActivity.this, R.style.AboutDialogStyle));

                    View aboutLayout = getLayoutInflater().inflate(R.layout.about_layout, null);
                    aboutDialogBuilder.setView(aboutLayout);

                    aboutDialog = aboutDialogBuilder.create();
                    aboutDialog.show();

                    //show app version
                    TextView appVersionName = aboutDialog.findViewById(R.id.app_version_text_view);
                    appVersionName.setText(getString(R.string.app_version) + " " + versionName);

                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("About").build());

                    return true;
                // Opens the store app's page for this package. If no activity can handle the
                // market: URI, it falls back to the store's web page. The flags open the store in
                // its own task and keep it out of this task's history.
                case R.id.rate_menu_item:
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Rate App").build());
                    return true;
                case R.id.share_menu_item:
                    Share.shareApp(context, MainActivity.this);
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Share App").build());
                    return true;
                // Uses the same store-then-web fallback as the rate item, pointed at a different
                // package.
                case R.id.other_app_item:
                    Uri uri_other_app = Uri.parse("market://details?id=com.example.otherapp");
                    Intent goToMarket_other_app = new Intent(Intent.ACTION_VIEW, uri_other_app);
                    goToMarket_other_app.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket_other_app);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.example.otherapp")));
                    }
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Quran Multilingual").build());
                    return true;

               case R.id.bookmarks_hide_menu_item:
                    bookmarks.isEnabled = false;
                    hideBookmarks();

                    //Google Analytics
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                            .setAction("Hide").build());

                    return true;

                // Deletes the bookmark whose index showBookmarkItemMenu recorded, then redraws the
                // strip.
                case R.id.bookmark_delete_menu_item:
                    bookmarks.deleteBookmark(longPressedBookmarkIndex);
                    refreshBookmarksRecyclerView();

                    //Google Analytics
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                            .setAction("Delete").build());

                    return true;
                // The list positions map 0 to show, 1 to hide and 2 to clear all. The dialog is
                // kept in downloadDialog so that onPause can dismiss it.
                case R.id.bookmarks_menu_item:
                    AlertDialog.Builder bookmarksDialogBuilder =
                            new AlertDialog.Builder(MainActivity.this);

                    bookmarksDialogBuilder.setTitle(R.string.title_of_bookmarks_dialog);

                    String[] bookmarkItems = new String[] {
                            getString(R.string.show_bookmarks),
                            getString(R.string.hide_bookmarks),
                            getString(R.string.clear_all_bookmarks)};

                    bookmarksDialogBuilder.setItems(bookmarkItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                bookmarks.isEnabled = true;
                                showBookmarks();
                            }
                            else if (which == 1) {
                                bookmarks.isEnabled = false;
                                hideBookmarks();

                                //Google Analytics
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                                        .setAction("Hide").build());
                            }
                            else if (which == 2) {
                                bookmarks.deleteAll();
                                refreshBookmarksRecyclerView();
                                Toast.makeText(context, R.string.bookmarks_cleared, Toast.LENGTH_SHORT).show();

                                //Google Analytics
                                mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                                        .setAction("Delete All").build());
                            }
                        }
                    });
                    downloadDialog = bookmarksDialogBuilder.create();
                    downloadDialog.show();

                    //Google Analytics
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Main Menu")
                            .setAction("Bookmarks").build());
                    return true;

            }
            return false;
        }
    };

    /**
     * Created once with textbookSelector1's names, so the position it returns is an index into
     * textbook.
     */
    void downloadText() {
        if (downloadTextbookSelector == null) {
            downloadTextbookSelector = new DownloadTextbookSelector();
            downloadTextbookSelector.setParams(context,
                    getString(R.string.download_text),
                    textbookSelector1.getNamesArray(),
                    textbook);

        }
        downloadTextbookSelector.show(getFragmentManager(), "fragment_alert");

    }

    /**
     * The single DownloadAndUnzip instance is created on first use and shared by text and audio
     * downloads. A text download passes chapter argument 0.
     */
    public void returningFromDownloadTextbookSelector(int n) {
        if (downloadAndUnzip == null) {
            downloadAndUnzip = new DownloadAndUnzip(this, context);
        }

        //File type 0: Quran text
        downloadAndUnzip.get(0,
                textbook[n].getTranslationCode(),
                textbook[n].getTranslationName(),
                0);

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Download")
                .setAction("Request").build());
    }

    //Select the recitation
    void downloadAudio() {
        if (downloadRecitationSelector == null) {
            downloadRecitationSelector = new DownloadRecitationSelector();
            downloadRecitationSelector.setParams(context,
                    getString(R.string.download_audio_menu_title),
                    recitationSelector1.getNamesArray(),
                    recitation);
        }
        downloadRecitationSelector.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * Built once. Entry 0 of the names is the "all" choice, and entry i lists chapter i by number
     * and name, so the array has 115 entries for 114 chapters. Only the recitation is updated on
     * each later call.
     */
    public void returningFromDownloadRecitationSelector(int n) {
        if (downloadAudioChapterSelector == null) {
            downloadAudioChapterSelector = new DownloadAudioChapterSelector();
            String[] names = new String[115];
            names[0] = getString(R.string.all);
            for (int i=1; i < names.length; i++) {
                names[i] = Integer.toString(i) + "   " +
                        chapter[i-1].getNameTransliteration() + "...." +
                        chapter[i-1].getNameArabic();
            }
            String hint = getString(R.string.chapters_suras_to_download);
            downloadAudioChapterSelector.setParams(context, hint, names, chapter);
        }
       downloadAudioChapterSelector.setRecitation(n, recitation[n].getCode());
       downloadAudioChapterSelector.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * Starts a chained audio download from the first chapter. Each later link is triggered by a
     * successful result in returningFromDownloadAndUnzip.
     */
    public void returningFromDownloadAudioChapterSelector(boolean[] audioDownloadStatesArray, int recitationIndex) {
        audioDownloadRecitationIndex = recitationIndex;
        audioDownloadChapterIndex = 0;
        this.audioDownloadStatesArray = audioDownloadStatesArray;
        continueAudioDownloading("");
    }

    /**
     * Starts at most one download per call: the next chapter whose flag is set. Each success calls
     * back here. With flags at indexes 1 and 4, the first call fetches chapter 2 and stores index
     * 2. The next call fetches chapter 5 and stores 5. The third finds nothing through index 113
     * and reports completion. A failed or cancelled download ends the chain.
     */
    public void continueAudioDownloading(String fileCode) {
        if (downloadAndUnzip == null) {
            downloadAndUnzip = new DownloadAndUnzip(this, context);
        }

        if (audioDownloadChapterIndex < 114) {

            for (int i=audioDownloadChapterIndex; i < 114; i++) {
                if (audioDownloadStatesArray[i]) {
                    audioDownloadChapterIndex = i;
                    //File type 1: recitation
                    downloadAndUnzip.get(1, recitation[audioDownloadRecitationIndex].getCode(),
                            recitation[audioDownloadRecitationIndex].getName(), audioDownloadChapterIndex + 1);
                    audioDownloadChapterIndex =i + 1;

                    //Google Analytics
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Download")
                            .setAction("Request").build());

                    break;
                }
                else {
                    audioDownloadChapterIndex = i+1;
                }

                // Reached only when the loop gets to the last chapter without starting a download.
                // If chapter 114 itself is fetched, the break skips this check and the next call
                // finds index 114 and takes the else branch.
                if (i == 113) {
                    audioDownloadDone(fileCode);
                }
            }
        }
        else {
            audioDownloadDone(fileCode);
        }

    }
    /**
     * Shows a plain snackbar when the finished recitation is one of the enabled audio choices.
     * Otherwise it shows MessageUtils' settings variant.
     */
    void audioDownloadDone(String fileCode) {
        String recitationCode1 = recitation[audio1Info.getIndex()].getCode();
        String recitationCode2 = recitation[audio2Info.getIndex()].getCode();

        if ((fileCode.equals(recitationCode1) && audio1Info.isEnabled())
                || (fileCode.equals(recitationCode2) && audio2Info.isEnabled()) ) {
            MessageUtils.basicSnackBar(this, context,
                    getString(R.string.download_complete), Snackbar.LENGTH_SHORT);
        }
        else {
            MessageUtils.gotoSettingsSnackBar(this, context,
                    getString(R.string.download_complete), Snackbar.LENGTH_LONG);

        }
    }

    /**
     * Failure reasons 1 to 5 choose specific messages: no SD card, no space, no internet, Wi-Fi
     * required, and roaming. Any other reason keeps the generic failure message. A successful text
     * download gets a snackbar; a successful audio download moves the chain to its next chapter.
     */
    public void returningFromDownloadAndUnzip(int typeOfFile, int status, int failReason, String fileCode) {
        //Status: 0 OK, 1 failed, 2 cancelled. File type: 0 Quran text, 1 recitation.
        if (status == 1) {
            String errorMessage = getString(R.string.download_failed);

            if (failReason == 3) {
                errorMessage = getString(R.string.please_connect_to_internet);
            } else if (failReason == 4) {
                errorMessage = getString(R.string.please_connect_to_wifi);
            } else if (failReason == 5) {
                errorMessage = getString(R.string.roaming_detected);
            } else if (failReason == 2) {
                errorMessage = getString(R.string.download_failed) + ". "
                        + getString(R.string.insufficient_space);
            } else if (failReason == 1) {
                errorMessage = getString(R.string.download_failed) + ". "
                        + getString(R.string.sd_card_not_found);
            }

            MessageUtils.basicSnackBar(this, context,
                    errorMessage, Snackbar.LENGTH_LONG);

            // The message still equals the plain failure string only when failReason matched none
            // of the codes above, so only those unexplained failures are sent to analytics.
            if (errorMessage.equals(getString(R.string.download_failed))) {
                //Google Analytics
                mTracker.send(new HitBuilders.EventBuilder().setCategory("ERROR Download")
                        .setAction(fileCode).build());
            }
        }
        else if (status == 2) {
            MessageUtils.showToast(context, getString(R.string.download_cancelled),
                    Toast.LENGTH_SHORT);

            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Download")
                    .setAction("Cancelled").setLabel(fileCode).build());
        }
        else if (status == 0) {

            if (typeOfFile == 0) {
                String textbookCode1 = textbook[text1Info.getIndex()].getTranslationCode();
                String textbookCode2 = textbook[text2Info.getIndex()].getTranslationCode();

                if ((fileCode.equals(textbookCode1) && text1Info.isEnabled())
                        || (fileCode.equals(textbookCode2) && text2Info.isEnabled())) {
                MessageUtils.basicSnackBar(this, context,
                        getString(R.string.download_complete), Snackbar.LENGTH_SHORT);
                }
                else {
                    MessageUtils.gotoSettingsSnackBar(this, context,
                            getString(R.string.download_complete), Snackbar.LENGTH_LONG);
                }
            }
            if (typeOfFile == 1) {
                continueAudioDownloading(fileCode);
            }

            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Download")
                    .setAction("Success").setLabel(fileCode).build());
        }
    }

    /**
     * The progress dialog is created once, set to indeterminate and made non-cancelable. The
     * clearing task runs only when at least one of the three flags is set.
     */
    public void returningFromClearDataSelector(boolean[] states) {
        if (clearDataProgressDialog == null) {
            clearDataProgressDialog = new ProgressDialog(this);
            clearDataProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            clearDataProgressDialog.setIndeterminate(true);
            clearDataProgressDialog.setCancelable(false);
            clearDataProgressDialog.setProgressNumberFormat(null);
            clearDataProgressDialog.setProgressPercentFormat(null);
            clearDataProgressDialog.setMessage(getString(R.string.clearing_data));
        }
        if (states[0] || states[1] || states[2] ) {
            TaskClearData task = new TaskClearData(context, this);
            task.execute(states[0], states[1], states[2]);
        }
    }

    void refreshBookmarksRecyclerView() {
        bookmarksAdapter.setData(bookmarks);
        bookmarksAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the bookmark title menu anchored to the bookmark strip. Its items go through the
     * shared menu listener.
     */
    public void showBookmarkTitleMenu() {
        PopupMenu popupMenu = new PopupMenu(this,
                bookmarksRecyclerView, Gravity.END);
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_long_press_on_bookmarks_title, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Records the index before showing the menu, because the delete item reads it later from the
     * shared listener.
     */
    public void showBookmarkItemMenu(int index) {
        longPressedBookmarkIndex = index;

        PopupMenu popupMenu = new PopupMenu(this,
                bookmarksRecyclerView, Gravity.END);
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.long_press_on_bookmark_item, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * Without a selection, it bookmarks the current verse. With one, it bookmarks the last
     * selected row, which is the largest since the list is built ascending. Rows 3 to 5 give verse
     * 5 in chapter 2 and verse 6 in chapter 1. A false return from addBookmark is reported as
     * already bookmarked.
     */
    @OnClick(R.id.bookmark_verse) public void onBookmarkVerseClicked() {
        int verse = currentVerse;

        if (longPressedRows.size() != 0) {
            int indexOfLastVerse = longPressedRows.size() - 1;
            int lastRow = longPressedRows.get(indexOfLastVerse);
            verse = ((currentChapter == 1 || currentChapter ==9) ? lastRow+1 : lastRow);
        }

        Bookmark bookmark = new Bookmark(currentChapter, verse);
        if (bookmarks.addBookmark(bookmark)) {
            Toast.makeText(context, R.string.verse_bookmarked, Toast.LENGTH_SHORT).show();

            //Google Analytics
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                    .setAction("Add").build());
        }
        else {
            Toast.makeText(context, R.string.verse_already_bookmarked, Toast.LENGTH_SHORT).show();
        }
        refreshBookmarksRecyclerView();

        clearLongPressVerses(true);
    }

    /**
     * Drops the top bar's elevation while the bookmark strip shows below it. setElevation exists
     * only from Lollipop on, hence the version check.
     */
    void showBookmarks() {
        bookmarksView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topBar.setElevation(0);
        }

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                .setAction("Show").build());
    }
    void hideBookmarks() {
        bookmarksView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            topBar.setElevation(getResources().getDimension(R.dimen.top_bar_elevation));
        }
    }

    /**
     * Looks up the bookmark at the clicked index in bookmarkList and jumps to its chapter and
     * verse.
     */
    void bookmarkClicked(int index) {
        Bookmark bookmark = bookmarks.bookmarkList.get(index);
        goToChapterVerse(bookmark.chapter, bookmark.verse);

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Bookmarks")
                .setAction("Go To").build());
    }



    /**
     * For another chapter, it stores the verse, keeps it through the next load, and changes the
     * spinner, whose callback loads the chapter. For the same chapter, it only scrolls and, if
     * playing, restarts audio. When both the chapter and the verse match, nothing happens.
     */
    void goToChapterVerse(int chapter, int verse) {
        if (chapter != currentChapter) {
            currentVerse = verse;
            currentChapter = chapter;
            resetCurrentVerseOnNewText = false;
            chapterSpinner.setSelection(currentChapter - 1);
        }
        else if (verse != currentVerse) {
            currentVerse = verse;
            goToCurrentVerse(true, true);
        }
    }
    /**
     * Share.copyVerseBlockToClipboard returns the number of verses copied. A count of 1 uses the
     * singular message, and any other count is prefixed to the plural one.
     */
    @OnClick(R.id.copy_verses_to_clipboard) public void onCopyVerseBlockToClipboardClicked() {
        int versesCopied = Share.copyVerseBlockToClipboard(context,
                currentVerse, currentChapter, chapter,
                textbook, recitation,
                text1Info, text1Content,
                text2Info, text2Content,
                audio1Info, audio2Info, longPressedRows);
        clearLongPressVerses(true);

        String localizedVersesCopied;
        if (versesCopied == 1) {
            localizedVersesCopied = getResources().getString(R.string.verse_copied_to_clipboard);
        }
        else {
            localizedVersesCopied = String.valueOf(versesCopied) + " "
                    + getResources().getString(R.string.verses_copied_to_clipboard);
        }
        Toast.makeText(context, localizedVersesCopied, Toast.LENGTH_SHORT).show();

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Verses Menu")
                .setAction("Copy").build());
    }
    @OnClick(R.id.share_verses) public void shareVerses() {
        Share.shareVerseBlock(context, this,
                currentVerse, currentChapter, chapter,
                textbook, recitation,
                text1Info, text1Content,
                text2Info, text2Content,
                audio1Info, audio2Info, longPressedRows);
        clearLongPressVerses(true);

        //Google Analytics
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Verses Menu")
                .setAction("Share").build());
    }

    /**
     * Opens the search drawer from code even though swiping is locked. Focus and the keyboard are
     * forced only when the query is blank.
     */
    @OnClick(R.id.searchButton) public void onSearchButtonClicked() {
        clearLongPressVerses(true);

        drawerView.openDrawer(GravityCompat.END);
        if (searchView.getQuery().toString().trim().equals("")) {
            searchView.requestFocusFromTouch();
            forceOpenKeyboard();
        }
    }

    @OnClick(R.id.close_search_drawer_button) public void onCloseSearchDrawerButtonClicked() {
        searchItemsAdapter.clearAllSelections();
        drawerView.closeDrawer(GravityCompat.END);
    }

    @OnClick(R.id.help_button_search) public void onSearchHelpButtonClicked() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.reader-app.example/for-apps/search-help-english-app.html"));
        startActivity(browserIntent);
    }

    /**
     * Built once from the textbook table: the languages as names, plus their language codes and
     * translation names. The current search states are pushed in on every open.
     */
    @OnClick({R.id.search_topbar_label, R.id.search_top_bar_list}) public void onTopBarClick_Search() {

        if (searchTextbookSelector == null) {

            searchTextbookSelector = new SearchTextbookSelector();
            String[] names = new String[textbook.length];
            String[] languagesCodes = new String[textbook.length];
            String[] translationCodes = new String[textbook.length];
            for (int i = 0; i < names.length; i++) {
                names[i] = textbook[i].getLanguage();
                languagesCodes[i] = textbook[i].getLanguageCode();
                translationCodes[i] = textbook[i].getTranslationName();
            }
            searchTextbookSelector.setInfo(getApplicationContext(), names, languagesCodes, translationCodes);
        }
        searchTextbookSelector.setStates(textbookSearchStates);
        searchTextbookSelector.show(getFragmentManager(), "fragment_alert");
    }
    public void returningFromSearchTextbookSelector(boolean[] states) {
        textbookSearchStates = states;
        setSearchTopBarList();
    }

    /**
     * Builds the label from the translation names of the textbooks marked for search, each
     * followed by three spaces.
     */
    private void setSearchTopBarList() {
        String labelToDisplay = "";
        String capitalLetters = "";
        String spacer = "   ";

        for (int i=0; i < textbookSearchStates.length; i++) {
            if (textbookSearchStates[i]) {
                capitalLetters = textbook[i].getLanguage().toUpperCase();
                break;
            }
        }
        for (int i=0; i < textbookSearchStates.length; i++) {
            if (textbookSearchStates[i]) {
                labelToDisplay = labelToDisplay + textbook[i].getTranslationName() + spacer;
            }
        }
        searchTopBarList.setText(labelToDisplay);
    }

    /**
     * Marks only textbook n for search when its language is not in the unsearchable list.
     * Otherwise it leaves the previous selection untouched.
     */
    private void resetTextbookSearchStates(TextInfo textInfo) {
        int n = textInfo.getIndex();
        if (!Arrays.asList(Constants.unsearchableLanguages).contains(textbook[n].getLanguageCode())) {
            textbookSearchStates = new boolean[textbook.length];
            for (int i = 0; i < textbookSearchStates.length; i++) {
                textbookSearchStates[i] = false;
            }
            textbookSearchStates[n] = true;
            setSearchTopBarList();
        }
    }

    public void anotherSearch() {
        searchItemsAdapter.clearAllSelections();
        search.anotherSearch();
    }

    /**
     * Checks in order: whether the result's translation is already shown in an enabled text, a
     * language match with text 1 then text 2, a direction match with text 1 then text 2, and
     * finally any enabled text, where right-to-left results go to text 1 when both are on.
     * Replacing text 1 also moves recitation 1 to the same index.
     */
    public void searchItemClicked(String language, String translationCode, String direction,
                                  int chapterNumber, int verseNumber) {
        SystemUtils.forceCloseKeyboard(this);
        searchItemsAdapter.clearAllSelections();
        drawerView.closeDrawer(GravityCompat.END);
        SystemUtils.forceCloseKeyboard(this);

        String text1Language = textbook[text1Info.getIndex()].getLanguageCode();
        String text1TranslationCode = textbook[text1Info.getIndex()].getTranslationCode();
        String text1Direction = textbook[text1Info.getIndex()].getDirection();
        Boolean text1IsEnabled = text1Info.isEnabled();

        String text2Language = textbook[text2Info.getIndex()].getLanguageCode();
        String text2TranslationCode = textbook[text2Info.getIndex()].getTranslationCode();
        String text2Direction = textbook[text2Info.getIndex()].getDirection();
        Boolean text2IsEnabled = text2Info.isEnabled();

        if ((translationCode.equals(text1TranslationCode) && text1IsEnabled) ||
            (translationCode.equals(text2TranslationCode) && text2IsEnabled)) {
            if (chapterNumber == currentChapter) {
                currentVerse = verseNumber;
                goToCurrentVerse(true, true);
            }
            else {
                goToChapterVerse(chapterNumber, verseNumber);
            }
        }
        else if (language.equals(text1Language) && text1IsEnabled) {
            text1Info.setIndex(translationCode, textbook);
            audio1Info.setIndex(text1Info.getIndex());
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
        }
        else if (language.equals(text2Language) && text2IsEnabled) {
            text2Info.setIndex(translationCode, textbook);
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
        }
         else if (direction.equals(text1Direction) && text1IsEnabled) {
            text1Info.setIndex(translationCode, textbook);
            audio1Info.setIndex(text1Info.getIndex());
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
         }
        else if (direction.equals(text2Direction) && text2IsEnabled) {
            text2Info.setIndex(translationCode, textbook);
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
        }

        else if(text1IsEnabled && text2IsEnabled) {
            if (direction.equals("rtl")) {
                text1Info.setIndex(translationCode, textbook);
                audio1Info.setIndex(text1Info.getIndex());
            }
            else {
                text2Info.setIndex(translationCode, textbook);
            }
            gotoTextbookChapterVerse(chapterNumber, verseNumber);

        }
        else if(text1IsEnabled) {
            text1Info.setIndex(translationCode, textbook);
            audio1Info.setIndex(text1Info.getIndex());
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
        }
        else if(text2IsEnabled) {
            text2Info.setIndex(translationCode, textbook);
            gotoTextbookChapterVerse(chapterNumber, verseNumber);
        }
    }

    /**
     * Keeps the requested verse through the next load. For the same chapter it reloads directly,
     * because setting the spinner to its current position would not produce a selection callback.
     */
    void gotoTextbookChapterVerse(int chapterNumber, int verseNumber) {
        currentVerse = verseNumber;
        resetCurrentVerseOnNewText = false;

        if (chapterNumber == currentChapter) {
            bringNewChapter();
        }
        else {
            currentChapter = chapterNumber;
            chapterSpinner.setSelection(currentChapter - 1);
        }
    }

    /**
     * Copies the selected search results, reports the count with the same singular/plural rule as
     * the verse copy, and then clears the selection.
     */
    @OnClick(R.id.search_copy_verses_to_clipboard) public void onSearchCopyVersesToClipboard() {
        int versesCopied = Share.shareCopyVersesToClipboard(context, this,
                searchItemsAdapter.searchResults);

        String localizedVersesCopied;
        if (versesCopied == 1) {
            localizedVersesCopied = getResources().getString(R.string.verse_copied_to_clipboard);
        }
        else {
            localizedVersesCopied = String.valueOf(versesCopied) + " "
                    + getResources().getString(R.string.verses_copied_to_clipboard);
        }
        Toast.makeText(context, localizedVersesCopied, Toast.LENGTH_SHORT).show();

        //Clear all the selections
        searchItemsAdapter.clearAllSelections();
    }
    @OnClick(R.id.search_share_verses) public void onSearchShareVerses() {
        Share.shareSearchVerses(context, this,
                searchItemsAdapter.searchResults);

        //Clear all the selections
        searchItemsAdapter.clearAllSelections();
    }
    @OnClick(R.id.search_select_all) public void onSearchSelectAll() {
        searchItemsAdapter.selectAll();
    }


    private void forceOpenKeyboard() {
        //Force open the soft keyboard
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Sets the state to playing first, so the pause and play buttons swap before the service call.
     * If the service has to be bound first, playback starts once the connection is made.
     */
    @OnClick(R.id.play_button) public void onPlayButton() {
        setAudioState(AUDIO_STATE_PLAYING);
        playAudioAtCurrentVerse();
    }

    @OnClick(R.id.pause_button) public void onPauseButton() {
        setAudioState(AUDIO_STATE_PAUSED);
        pauseAudio(true);
    }

    /**
     * Passing false leaves audioState and the buttons as they are. bringNewChapter uses this so
     * playback can resume in the new chapter. The service is touched only when it is bound.
     */
    private void pauseAudio(boolean changeButtonImage) {
        if (changeButtonImage) setAudioState(AUDIO_STATE_PAUSED);

        if (isAudioServiceBound) {
            audioServiceQuranEnglishApp.stopAudio();
        }
    }

    /**
     * Starts the service if it is not running, so it outlives later unbinds. If it is not bound
     * yet, the playback request finishes in onServiceConnected. Otherwise it sends the current
     * settings and plays at once.
     */
    private void playAudioAtCurrentVerse() {
        //Start service
        if (!isServiceRunning(AudioServiceQuranEnglishApp.class)) {
            startService(audioServiceIntent);
        }

        //Play audio
        if (!isAudioServiceBound) {
            //Bind to the service
            bindService(audioServiceIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            sendAudioInfoToService();

            //Play audio
            audioServiceQuranEnglishApp.playAudio();

            //Google Analytics
            sendAudioAnalytics();
        }
    }

    /**
     * The only place that swaps the visible button, so audioState and the button shown stay
     * matched.
     */
    private void setAudioState(int audioState) {
        this.audioState = audioState;
        if (audioState == AUDIO_STATE_PAUSED) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.INVISIBLE);
        }
        else {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Bound either from onResume, to mirror a service that is already running, or from
     * playAudioAtCurrentVerse, to start playback. audioServiceBoundAtOnResume tells the two cases
     * apart.
     */
    private ServiceConnection audioServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Bound to the audio service: cast the IBinder and get the service instance
            AudioServiceQuranEnglishApp.LocalBinder binder = (AudioServiceQuranEnglishApp.LocalBinder) service;
            audioServiceQuranEnglishApp = binder.getService();

            isAudioServiceBound = true;



                // Mirrors the service only for the chapter on screen. If the service is playing or
                // has finished the chapter, the state becomes playing at the service's verse. If
                // it paused without the pause being acknowledged, it stays paused but moves to
                // that verse. Any other case, such as another chapter, just shows paused.
                if (audioServiceBoundAtOnResume) {

                boolean isPlaying = audioServiceQuranEnglishApp.isAudioPlaying();
                boolean isChapterComplete = audioServiceQuranEnglishApp.isChapterCompletePlaying();
                boolean isSameChapter = currentChapter == audioServiceQuranEnglishApp.getChapterNumber();
                boolean isPaused = !isPlaying && !audioServiceQuranEnglishApp.wasPauseAcknowledgedByActivity();

                if ((isPlaying || isChapterComplete) && isSameChapter) {
                    setAudioState(AUDIO_STATE_PLAYING);
                    currentVerse = audioServiceQuranEnglishApp.getVerseNumber();
                    goToCurrentVerse(true, false);
                }
                else if (isPaused && isSameChapter) {
                    setAudioState(AUDIO_STATE_PAUSED);
                    currentVerse = audioServiceQuranEnglishApp.getVerseNumber();
                    goToCurrentVerse(true, false);
                }
                else {
                    setAudioState(AUDIO_STATE_PAUSED);
                }

            }
            else {

                // The bind came from a play request, so it sends the current settings and starts
                // playback at once.
                sendAudioInfoToService();

                //play audio
                audioServiceQuranEnglishApp.playAudio();

                //Google Analytics
                sendAudioAnalytics();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            isAudioServiceBound = false;
        }
    };

    /**
     * Always sends both recitations together with their enabled flags, plus the current chapter,
     * the verse and the chapter's verse count and names. The service takes all of its playback
     * settings from this one call.
     */
    private void sendAudioInfoToService() {
        //Prepare audio data for the audio service
        Recitation recitation1 = recitation[audio1Info.getIndex()];
        Recitation recitation2 = recitation[audio2Info.getIndex()];
        Chapter chapter = this.chapter[currentChapter-1];

        //Send data to the audio service
        audioServiceQuranEnglishApp.setAudioInfo(audio1Info.isEnabled(),
                recitation1.getCode(),
                recitation1.getName(),
                recitation1.getSeperator(),
                recitation1.isBismiSingle(),
                audio2Info.isEnabled(),
                recitation2.getCode(),
                recitation2.getName(),
                recitation2.getSeperator(),
                recitation2.isBismiSingle(),
                currentChapter,
                currentVerse,
                chapter.getNumberOfVerses(),
                chapter.getNameArabic(),
                chapter.getNameEnglish(),
                chapter.getNameTransliteration());
    }

    /**
     * Scans the running services list and matches on the fully qualified class name.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //Get message from the service (broadcaster)
    private BroadcastReceiver audioServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            //show current verse
            int verseNumber = intent.getIntExtra("verse-number", -1);

            if (verseNumber > 0) {
                currentVerse = verseNumber;
                goToCurrentVerse(autoScrollEnabled, false);
            }

            //audio is now paused
            boolean audioIsPaused = intent.getBooleanExtra("paused-state", false);
            if (audioIsPaused) {
                setAudioState(AUDIO_STATE_PAUSED);
                audioServiceQuranEnglishApp.acknowledgePause();
            }

            //audio is now playing
            boolean audioIsPlaying = intent.getBooleanExtra("playing-state", false);
            if (audioIsPlaying) {
                setAudioState(AUDIO_STATE_PLAYING);
            }

            //Cannot play the audio file. For example, maybe not internet connectivity
            boolean couldNotPlayAudio = intent.getBooleanExtra("could-not-play-audio-error", false);
            if (couldNotPlayAudio) {
                audioErrorOccurred();
            }
        }
    };

    /**
     * Resets the buttons to paused, then shows a connectivity message when no network is available
     * and a playback error otherwise. Analytics are sent only for errors that happen with a
     * network present.
     */
    void audioErrorOccurred() {
        setAudioState(AUDIO_STATE_PAUSED);

        String errorMessage;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorMessage = getString(R.string.please_connect_to_internet);
        }
        else {
            errorMessage = getString(R.string.error_playing_audio);
        }
        MessageUtils.basicSnackBar(this, context, errorMessage, Snackbar.LENGTH_LONG);

        //Google Analytics
        if (NetworkUtils.isNetworkAvailable(context)) {

            mTracker.send(new HitBuilders.EventBuilder().setCategory("ERROR Audio")
                    .setAction(getAudioAnalyticsAction())
                    .setLabel(getAudioAnalyticsLabel()).build());
        }
    }

    /**
     * Sends a play event labelled with the recitations and position, plus the current auto-scroll
     * setting.
     */
    void sendAudioAnalytics() {
        mTracker.send(new HitBuilders.EventBuilder().setCategory("Play Audio")
                .setAction(getAudioAnalyticsAction())
                .setLabel(getAudioAnalyticsLabel())
                .build());

        mTracker.send(new HitBuilders.EventBuilder().setCategory("Audio Settings")
                .setAction("Auto Scroll")
                .setLabel(autoScrollEnabled ? "True" : "False")
                .build());
    }

    /**
     * Joins the enabled recitation codes with a space: R1 and R2 give "R1 R2", and only the second
     * gives " R2".
     */
    private String getAudioAnalyticsAction() {
        String audioAnalyticsAction = "";
        if (audio1Info.isEnabled()) {
            audioAnalyticsAction = recitation[audio1Info.getIndex()].getCode();
        }
        if (audio2Info.isEnabled()) {
            audioAnalyticsAction = audioAnalyticsAction + " " + recitation[audio2Info.getIndex()].getCode();
        }
        return audioAnalyticsAction;
    }
    /**
     * Pads both parts to three digits, so chapter 2 verse 7 gives "002:007".
     */
    private String getAudioAnalyticsLabel() {
        return String.format(Locale.US, "%03d", currentChapter)
                + ":" + String.format(Locale.US, "%03d", currentVerse);
    }

    /**
     * Object fields are stored as Gson JSON strings and scalars as plain preference values. commit
     * writes synchronously, so the save is finished before onPause returns.
     */
    private void saveToSharedPreferences() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        Gson gson = new Gson();

        //To JSON string the shared preferences
        sharedPreferencesEditor.putString("SP_TEXT1_INFO", gson.toJson(text1Info));
        sharedPreferencesEditor.putString("SP_TEXT2_INFO", gson.toJson(text2Info));
        sharedPreferencesEditor.putString("SP_AUDIO1_INFO", gson.toJson(audio1Info));
        sharedPreferencesEditor.putString("SP_AUDIO2_INFO", gson.toJson(audio2Info));
        sharedPreferencesEditor.putString("SP_BOOKMARKS", gson.toJson(bookmarks));

        //To JSON string the search items
        sharedPreferencesEditor.putString("SP_TEXTBOOK_SEARCH_STATES", gson.toJson(textbookSearchStates));


        sharedPreferencesEditor.putInt("SP_TEXTSIZE_INDEX", textSizeIndex);
        sharedPreferencesEditor.putInt("SP_QURANFONT_INDEX", quranFontIndex);
        sharedPreferencesEditor.putInt("SP_COLORS_INDEX", colorsIndex);
        sharedPreferencesEditor.putInt("SP_CURRENT_CHAPTER", currentChapter);
        sharedPreferencesEditor.putInt("SP_CURRENT_VERSE", currentVerse);

        sharedPreferencesEditor.putBoolean("SP_PARALLEL_TEXT_ENABLED", parallelTextEnabled);
        sharedPreferencesEditor.putBoolean("SP_AUTOSCROLL_ENABLED", autoScrollEnabled);

        sharedPreferencesEditor.commit();
    }

    /**
     * Each read falls back to the field's current value, serialized to JSON for object fields, so
     * a missing key leaves that field exactly as it was. Bookmarks and the info objects are
     * replaced by new instances, and nothing else should hold the old ones at this point.
     */
    private void readFromSharedPreferences() {
        SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);

        Gson gson = new Gson();

        text1Info = gson.fromJson(
                sharedPreferences.getString("SP_TEXT1_INFO", gson.toJson(text1Info)),
                TextInfo.class);
        text2Info = gson.fromJson(
                sharedPreferences.getString("SP_TEXT2_INFO", gson.toJson(text2Info)),
                TextInfo.class);
        audio1Info = gson.fromJson(
                sharedPreferences.getString("SP_AUDIO1_INFO", gson.toJson(audio1Info)),
                AudioInfo.class);
        audio2Info = gson.fromJson(
                sharedPreferences.getString("SP_AUDIO2_INFO", gson.toJson(audio2Info)),
                AudioInfo.class);
        bookmarks = gson.fromJson(
                sharedPreferences.getString("SP_BOOKMARKS", gson.toJson(bookmarks)),
                Bookmarks.class);
        textbookSearchStates = gson.fromJson(
                sharedPreferences.getString("SP_TEXTBOOK_SEARCH_STATES", gson.toJson(textbookSearchStates)),
                boolean[].class);

        textSizeIndex = sharedPreferences.getInt("SP_TEXTSIZE_INDEX", textSizeIndex);
        quranFontIndex = sharedPreferences.getInt("SP_QURANFONT_INDEX", quranFontIndex);
        colorsIndex = sharedPreferences.getInt("SP_COLORS_INDEX", colorsIndex);
        currentChapter = sharedPreferences.getInt("SP_CURRENT_CHAPTER", currentChapter);
        currentVerse = sharedPreferences.getInt("SP_CURRENT_VERSE", currentVerse);
        parallelTextEnabled = sharedPreferences.getBoolean("SP_PARALLEL_TEXT_ENABLED", parallelTextEnabled);
        autoScrollEnabled = sharedPreferences.getBoolean("SP_AUTOSCROLL_ENABLED", autoScrollEnabled);
    }
}
