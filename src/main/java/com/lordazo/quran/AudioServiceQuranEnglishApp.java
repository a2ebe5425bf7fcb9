package com.lordazo.quran;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

// PLACEHOLDER: replaced by the audio issue.
public class AudioServiceQuranEnglishApp extends Service {
    private final IBinder binder = new LocalBinder();
    public class LocalBinder extends Binder {
        AudioServiceQuranEnglishApp getService() { return AudioServiceQuranEnglishApp.this; }
    }
    @Override public IBinder onBind(Intent intent) { return binder; }
    public void setAudioInfo(boolean audio1Enabled, String code1, String name1, String separator1, boolean bismiSingle1,
                             boolean audio2Enabled, String code2, String name2, String separator2, boolean bismiSingle2,
                             int chapter, int verse, int numberOfVerses, String nameArabic, String nameEnglish,
                             String nameTransliteration) { }
    public void playAudio() { }
    public void stopAudio() { }
    public void stopService() { }
    public boolean isAudioPlaying() { return false; }
    public boolean isChapterCompletePlaying() { return false; }
    public int getChapterNumber() { return 0; }
    public int getVerseNumber() { return 0; }
    public boolean wasPauseAcknowledgedByActivity() { return true; }
    public void acknowledgePause() { }
}
