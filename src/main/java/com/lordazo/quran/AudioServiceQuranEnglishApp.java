/*
 * Plays one chapter through a single MediaPlayer. playAudio picks the starting track from the
 * verse that setAudioInfo stored. playTrack loads that track asynchronously and asks the server
 * ahead for the one after it, onPrepared starts it, and onCompletion moves to nextTrack until the
 * verse passes numberOfVerses. A track number carries both the verse (track / 2) and the
 * recitation (track % 2), so every step reads the shared chapter fields and per-recitation arrays.
 * setAudioInfo must come before playAudio, and the bound activity learns of changes through local
 * broadcasts and the getters.
 */
package com.lordazo.quran;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lordazo.quran.retrofit_for_audio_preload.PreloadAudioInterface;
import com.lordazo.quran.utilities.FileUtils;

import java.io.File;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Plays a chapter's recitation from the given verse to the chapter's end, verse by verse: for each
 * verse recitation 1's file, then recitation 2's, each where it is enabled. MainActivity binds to
 * it and follows it through the "audio-service-event" broadcasts.
 */
public class AudioServiceQuranEnglishApp extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Base of both the streamed file URLs built in source and the Retrofit client that preloads
     * files, so both reach the same files.
     */
    private static final String AUDIO_SERVER = "http://audio.reader-texts.example";

    /**
     * Returned to every client that binds, whose getService then calls this instance directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * One player reused for every track: it is reset before each new source and on every stop, and
     * released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private PreloadAudioInterface preloadAudioInterface;

    // Index 0 is recitation 1 and index 1 recitation 2.
    private final boolean[] enabled = new boolean[2];
    /**
     * Recitation codes, used as the folder name both on the server and under the downloads folder.
     */
    private final String[] code = new String[2];
    /**
     * Put between the three-digit chapter and verse numbers of a file name.
     */
    private final String[] separator = new String[2];
    private final boolean[] bismiSingle = new boolean[2];
    private int chapter;
    /**
     * playTrack rewrites it from the track, so getVerseNumber follows playback rather than the
     * starting verse.
     */
    private int verse;
    /**
     * The last verse number; a track whose verse passes it ends the chapter.
     */
    private int numberOfVerses;
    /** The file playing: verse * 2 + the recitation's index, so the files follow in track order. */
    private int track;
    /**
     * Set by playAudio and cleared by every stopAudio, including the stops after errors, focus
     * loss and the chapter's end.
     */
    private boolean isPlaying;
    private boolean isChapterComplete;
    /**
     * Starts true, so no pause counts as pending before any focus loss.
     */
    private boolean pauseAcknowledged = true;

    public class LocalBinder extends Binder {
        AudioServiceQuranEnglishApp getService() { return AudioServiceQuranEnglishApp.this; }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        // Keeps the CPU awake while the screen is off between verses.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // Built once and used only by preloadNextFile.
        preloadAudioInterface = new Retrofit.Builder()
                .baseUrl(AUDIO_SERVER)
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PreloadAudioInterface.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return binder; }

    @Override
    public void onDestroy() {
        // Frees the native player, so no call on it may follow.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * The chapter names are not needed to play.
     */
    public void setAudioInfo(boolean audio1Enabled, String code1, String name1, String separator1, boolean bismiSingle1,
                             boolean audio2Enabled, String code2, String name2, String separator2, boolean bismiSingle2,
                             int chapter, int verse, int numberOfVerses, String nameArabic, String nameEnglish,
                             String nameTransliteration) {
        // Only stores the settings; nothing plays until playAudio, though nextTrack and the file
        // names of later tracks read the enabled, code and separator arrays live.
        enabled[0] = audio1Enabled;
        enabled[1] = audio2Enabled;
        code[0] = code1;
        code[1] = code2;
        separator[0] = separator1;
        separator[1] = separator2;
        bismiSingle[0] = bismiSingle1;
        bismiSingle[1] = bismiSingle2;
        this.chapter = chapter;
        this.verse = verse;
        this.numberOfVerses = numberOfVerses;
    }

    /** Plays from the verse of setAudioInfo, in place of whatever was playing. */
    public void playAudio() {
        isPlaying = true;
        isChapterComplete = false;
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Starts with recitation 1's file of the verse, or recitation 2's when recitation 1 is
        // off: verse 3 gives track 6, or 7.
        track = verse * 2 + (enabled[0] ? 0 : 1);
        broadcast(new Intent("audio-service-event").putExtra("playing-state", true));
        playTrack();
    }

    /**
     * No broadcast: the activity asked for the stop, and it also stops between chapters while
     * keeping its pause button.
     */
    public void stopAudio() {
        // Drops the current source, so no onCompletion follows for it.
        mediaPlayer.reset();
        isPlaying = false;
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }

    public void stopService() {
        // Releases playback and audio focus before the service ends itself.
        stopAudio();
        stopSelf();
    }

    public boolean isAudioPlaying() { return isPlaying; }

    /** True once the chapter's last file has finished. */
    public boolean isChapterCompletePlaying() { return isChapterComplete; }

    public int getChapterNumber() { return chapter; }

    public int getVerseNumber() { return verse; }

    /** False after a pause the service made itself, until the activity has heard of it. */
    public boolean wasPauseAcknowledgedByActivity() { return pauseAcknowledged; }

    public void acknowledgePause() { pauseAcknowledged = true; }

    /** Another app took the audio (a call, say): the service pauses and tells the activity. */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Only a loss while playing pauses. A duckable transient loss leaves playback going, and
        // regained focus does not resume it.
        if (isPlaying && (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)) {
            stopAudio();
            // Set before the broadcast, so the activity can also learn of the pause from
            // wasPauseAcknowledgedByActivity.
            pauseAcknowledged = false;
            broadcast(new Intent("audio-service-event").putExtra("paused-state", true));
        }
    }

    private void playTrack() {
        verse = track / 2;
        // One verse-number broadcast per verse. With both recitations on, track 6 broadcasts verse
        // 3 and track 7 stays silent; with only recitation 2 on, track 7 broadcasts.
        if (track % 2 == 0 || !enabled[0]) {
            broadcast(new Intent("audio-service-event").putExtra("verse-number", verse));
        }
        try {
            // setDataSource is accepted only by an idle player, which reset restores.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source(track));
            // Returns at once; onPrepared then starts the file, or onError reports it.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be set stops everything, and then nothing is preloaded.
            couldNotPlay();
            return;
        }
        preloadNextFile();
    }

    private int nextTrack() {
        // With both recitations on, the step of 1 alternates them: 6, 7, 8. With one on, the step
        // of 2 stays on the same recitation: 6, 8.
        return track + (enabled[0] && enabled[1] ? 1 : 2);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        track = nextTrack();
        // With 7 verses and both recitations on, track 15 (verse 7, recitation 2) is followed by
        // 16, whose verse 8 passes 7 and ends the chapter.
        if (track / 2 > numberOfVerses) {
            // The activity keeps its pause button, so the next chapter it opens plays on.
            stopAudio();
            // Set after stopAudio, which leaves it untouched.
            isChapterComplete = true;
        } else {
            playTrack();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        couldNotPlay();
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion, which would move on to the next track.
        return true;
    }

    private void couldNotPlay() {
        stopAudio();
        broadcast(new Intent("audio-service-event").putExtra("could-not-play-audio-error", true));
    }

    private void broadcast(Intent intent) {
        // Local broadcasts reach only receivers within this app, such as MainActivity.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private boolean isOnDevice(int recitation) {
        // Asked per recitation, so one recitation can play from the device while the other
        // streams.
        return FileUtils.isChapterAudioOnDevice(this, code[recitation], chapter, numberOfVerses);
    }

    /** The track's file on the device where its chapter was downloaded, else on the audio server. */
    private String source(int track) {
        int recitation = track % 2;
        if (isOnDevice(recitation)) {
            // For chapter 2 this is downloads/audio/<code>/002, holding the file named with
            // onDevice true.
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    "audio/" + code[recitation] + "/" + String.format(Locale.US, "%03d", chapter));
            return new File(dir, fileName(track, true)).getPath();
        }
        return AUDIO_SERVER + "/audio/" + code[recitation] + "/" + fileName(track, false);
    }

    /**
     * NNN + separator + VVV + ".mp3". A bismiSingle recitation says the opening row (verse 0) with
     * one recording for every chapter: the server keeps it once, as chapter 1's verse 1 (which is
     * that opening), while a downloaded chapter carries its own copy as verse 000, so that
     * FileUtils' count of verses + 1 holds and the chapter plays offline.
     */
    private String fileName(int track, boolean onDevice) {
        int recitation = track % 2;
        boolean shared = track / 2 == 0 && bismiSingle[recitation] && !onDevice;
        // Chapter 2, verse 5 gives "002" + separator + "005.mp3". Verse 0 of a bismiSingle
        // recitation streamed from the server gives "001" + separator + "001.mp3".
        return String.format(Locale.US, "%03d%s%03d.mp3", shared ? 1 : chapter, separator[recitation],
                shared ? 1 : track / 2);
    }

    /**
     * Asks the server for the next file while this one plays, so that it is ready there when the
     * player wants it. The answer itself is not needed, and a failure is left to the player.
     */
    private void preloadNextFile() {
        final int next = nextTrack();
        // Nothing is asked past the chapter's end or for a file that the device holds.
        if (next / 2 > numberOfVerses || isOnDevice(next % 2)) return;
        // The subscription is not kept, so a later track never cancels a preload.
        preloadAudioInterface.preloadAudio(code[next % 2], fileName(next, false))
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Response<ResponseBody>>() {
                    @Override
                    public void call(Response<ResponseBody> response) {
                        // Whichever body came back is closed so the connection is released.
                        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                        if (body != null) body.close();
                    }
                }, new Action1<Throwable>() {
                    // An empty error handler keeps a failed preload from reaching RxJava as an
                    // unhandled error.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
