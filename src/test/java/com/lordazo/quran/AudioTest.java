/*
 * Robolectric tests of verse audio, driven through MainActivity's buttons and read back from the
 * shadow media player and the bound service. setUp serves a fresh temporary directory through
 * StandInServer and installs a media-info provider that logs each data source the player is given
 * into played. It also clears LocalBroadcastManager, builds the activity, and hands the binder of
 * a hand-built AudioServiceQuranEnglishApp to the shadow application, so that the activity's bind
 * returns that same instance. Each test registers its verses with serve, taps with click, and
 * moves the paused main-looper clock with run. It then compares the order of files opened, the
 * play and pause buttons, and the service's flags.
 */
package com.lordazo.quran;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recitation audio in the running app. The host's player knows a file as the stand-in server
 * answers it (an error where the server has none) or as it lies on the device; each file lasts 1 s.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Root that StandInServer answers from; serve writes chapters under audio/<code>/<chapter>
     * here.
     */
    File data;
    ActivityController<MainActivity> controller;
    MainActivity a;
    AudioServiceQuranEnglishApp service;
    /**
     * MediaInfo for each data source, read by the provider; serve and the on-device test fill it
     * before any play.
     */
    final Map<DataSource, MediaInfo> media = new HashMap<>();
    /**
     * Readable label for each source ("code/file" or "device n"), so played can be compared with
     * plain strings.
     */
    final Map<DataSource, String> names = new HashMap<>();
    /**
     * Every source handed to the player, in order and with repeats; a source missing from names
     * adds null.
     */
    final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // A new directory per test, so chapters written by one test are never served to the next.
        data = Files.createTempDirectory("audio-data").toFile();
        StandInServer.start(data);
        // Runs each time the shadow player is given a data source, so played records every file
        // the app opens, not only the ones it finishes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(names.get(source));
            return media.get(source);
        });
        // The broadcast manager is a singleton that outlives a test; activities of earlier tests
        // would still be listening to it.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        StandInData.waitForChapter(a);
        // The service is built by hand rather than started by the activity, so the tests can ask
        // this very object isAudioPlaying and the other flags.
        service = Robolectric.buildService(AudioServiceQuranEnglishApp.class).create().get();
        Intent intent = new Intent(a, AudioServiceQuranEnglishApp.class);
        shadowOf(a.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(a, AudioServiceQuranEnglishApp.class), service.onBind(intent));
    }

    /**
     * Writes the chapter once per test (skipped when its directory already exists) and registers
     * each verse's URL. For example, chapter 1 with separator "_" and verse 2 gives 001_002.mp3.
     */
    void serve(String code, String separator, int chapter, int... verses) throws Exception {
        if (!new File(data, String.format("audio/%s/%03d", code, chapter)).exists()) {
            StandInData.writeAudioChapter(data, code, separator, chapter);
        }
        for (int v : verses) {
            String file = String.format("%03d%s%03d.mp3", chapter, separator, v);
            String url = "http://audio.reader-texts.example/audio/" + code + "/" + file;
            // Every file lasts 1000 ms and prepares with no delay, so run(1000) ends exactly one
            // verse.
            MediaInfo info = new MediaInfo(1000, 0);
            // A real request to the server decides the outcome: any status but 200 schedules an
            // I/O error 1 ms into playback, so that verse fails almost at once.
            if (((HttpURLConnection) new URL(url).openConnection()).getResponseCode() != 200) {
                info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
            // The key is the full URL; the app must open exactly this string or the provider finds
            // no MediaInfo for it.
            media.put(DataSource.toDataSource(url), info);
            names.put(DataSource.toDataSource(url), code + "/" + file);
        }
    }

    /**
     * run(0) runs only the tasks already due, without moving the clock, so a click never lets
     * playback advance.
     */
    void click(int id) {
        a.findViewById(id).performClick();
        run(0);
    }

    /**
     * idleFor moves the looper clock forward and runs everything scheduled up to that point.
     */
    void run(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The two buttons swap between VISIBLE and INVISIBLE; neither is GONE in either state.
     */
    void assertPlayButton(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.play_button).getVisibility());
        assertEquals(shown ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.pause_button).getVisibility());
    }

    @Test
    public void playStartsAtTheCurrentVerse() throws Exception {
        // Adapter position 3 is verse 3 of chapter 1 (position 0 is the title), so tapping it
        // makes verse 3 current.
        serve("ar-recitation", "", 1, 1, 2, 3, 4);
        RecyclerView list = a.findViewById(R.id.verse_recycler_view);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        click(R.id.play_button);
        // Only one file is opened because no clock time passed after the play click.
        assertEquals(Arrays.asList("ar-recitation/001003.mp3"), played);
        assertPlayButton(false);
        assertTrue(service.isAudioPlaying());
    }

    @Test
    public void highlightMovesVerseByVerseAndTheListFollows() throws Exception {
        serve("ar-recitation", "", 1, 1);
        serve("ar-recitation", "", 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20);
        // Moves to chapter 2, which has the opening row before its verses.
        click(R.id.nextChapterButton);
        click(R.id.play_button);
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) a.findViewById(R.id.verse_recycler_view)).getLayoutManager();
        // The opening file takes the first second, so after v seconds verse v is the one playing
        // and highlighted.
        for (int v = 1; v <= 10; v++) {
            run(1000);
            assertEquals(v, a.currentVerse);
            assertEquals("" + v, ((TextView) a.findViewById(R.id.verse_number)).getText().toString());
        }
        // The opening row plays the recitation's one bismillah, chapter 1's verse 1.
        assertEquals(Arrays.asList("ar-recitation/001001.mp3", "ar-recitation/002001.mp3"), played.subList(0, 2));
        // Verse 10 sits at adapter position 11 in chapter 2 (title at 0, opening row at 1), so the
        // list must have scrolled off the top and still show that row.
        int first = layout.findFirstVisibleItemPosition();
        assertTrue(first > 0 && first <= 11 && 11 <= layout.findLastVisibleItemPosition());

        // After this toggle the highlight still advances 10 more verses to 20, but the first
        // visible row must not move.
        click(R.id.autoScrollSwitch);
        run(10000);
        assertEquals(20, a.currentVerse);
        assertEquals(first, layout.findFirstVisibleItemPosition());
    }

    @Test
    public void pauseStops() throws Exception {
        serve("ar-recitation", "", 1, 1, 2, 3, 4, 5, 6, 7);
        click(R.id.play_button);
        // After 1 s verse 2 has just been opened; pausing then freezes it there, with only two
        // files opened even after 3 more seconds.
        run(1000);
        click(R.id.pause_button);
        run(3000);
        assertPlayButton(true);
        assertEquals(2, a.currentVerse);
        assertEquals(2, played.size());
        assertFalse(service.isAudioPlaying());

        // Losing the audio to another app pauses as well, and the activity hears of it.
        click(R.id.play_button);
        // Calls the focus listener from the app's last audio-focus request directly, as the system
        // would on a permanent loss.
        shadowOf((AudioManager) a.getSystemService(AudioManager.class)).getLastAudioFocusRequest()
                .listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        run(3000);
        assertPlayButton(true);
        assertEquals(3, played.size());
        assertTrue(service.wasPauseAcknowledgedByActivity());
    }

    @Test
    public void leavingTheScreenReleasesTheServiceAndPlayBindsItAgain() throws Exception {
        serve("ar-recitation", "", 1, 1, 2);
        click(R.id.play_button);
        // onPause is expected to unbind at once, which the next line checks before any looper run.
        controller.pause();
        // Read at once: the host answers an unbind with a disconnect, which a device does not send.
        assertFalse(a.isAudioServiceBound);
        controller.resume();
        click(R.id.play_button);
        assertTrue(a.isAudioServiceBound);
        // One file per play press: no clock time passes between the two presses.
        assertEquals(2, played.size());
    }

    @Test
    public void switchingAudio2OnWhilePlayingGoesOnWithBoth() throws Exception {
        serve("ar-recitation", "", 1, 1, 2, 3);
        serve("en-reading", "_", 1, 2, 3);
        click(R.id.play_button);
        run(1000);
        // One second in, verse 2 is playing; turning on the second audio replays verse 2 followed
        // by its en-reading file, and each later verse plays both. In 3 s that is ar 002, en 002
        // and ar 003, with en 003 just opened.
        click(R.id.audio2Switch);
        run(3000);
        assertEquals(Arrays.asList("ar-recitation/001001.mp3", "ar-recitation/001002.mp3",
                "ar-recitation/001002.mp3", "en-reading/001_002.mp3", "ar-recitation/001003.mp3",
                "en-reading/001_003.mp3"), played);
        assertEquals(3, a.currentVerse);
        assertPlayButton(false);
    }

    @Test
    public void aFileTheServerLacksEndsInTheErrorSnackbar() throws Exception {
        // Verse 3 is removed before serve runs, so serve gets a non-200 for it and schedules the
        // error, and it skips rewriting the chapter because the directory exists.
        StandInData.writeAudioChapter(data, "ar-recitation", "", 1);
        new File(data, "audio/ar-recitation/001/001003.mp3").delete();
        serve("ar-recitation", "", 1, 1, 2, 3, 4);
        click(R.id.play_button);
        // Verses 1 and 2 take 2 s and verse 3 fails 1 ms after it opens; the extra time lets the
        // error reach the snackbar.
        run(2500);
        assertEquals(3, played.size());
        TextView snackbar = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(a.getString(R.string.error_playing_audio), snackbar.getText().toString());
        assertPlayButton(true);
        assertFalse(service.isAudioPlaying());
    }

    @Test
    public void aChapterOnTheDevicePlaysFromItsFiles() throws Exception {
        // Files are written in the app's downloads directory and keyed by file path, not URL, so
        // playing them proves the app read the chapter from the device.
        File downloads = a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        StandInData.writeAudioChapter(downloads, "ar-recitation", "", 1);
        for (int v = 1; v <= 7; v++) {
            String path = new File(downloads, String.format("audio/ar-recitation/001/001%03d.mp3", v)).getPath();
            media.put(DataSource.toDataSource(path), new MediaInfo(1000, 0));
            names.put(DataSource.toDataSource(path), "device " + v);
        }
        click(R.id.play_button);
        // Seven 1 s files end exactly at 7000 ms.
        run(7000);
        assertEquals(Arrays.asList("device 1", "device 2", "device 3", "device 4", "device 5", "device 6",
                "device 7"), played);
        assertTrue(service.isChapterCompletePlaying());
    }
}
