package com.lordazo.quran;

import android.content.Context;
import android.view.View;

import com.lordazo.quran.models.AudioInfo;
import com.lordazo.quran.models.Chapter;
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.models.SearchResults;
import com.lordazo.quran.models.TextInfo;
import com.lordazo.quran.models.Textbook;

import java.util.List;

// PLACEHOLDER: replaced by the share issue.
public class Share {
    public static int copyVerseBlockToClipboard(Context context, int currentVerse, int currentChapter, Chapter[] chapter,
            Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextContent text1Content,
            TextInfo text2Info, TextContent text2Content, AudioInfo audio1Info, AudioInfo audio2Info,
            List<Integer> longPressedRows) { return 0; }
    public static void shareVerseBlock(Context context, MainActivity activity, int currentVerse, int currentChapter, Chapter[] chapter,
            Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextContent text1Content,
            TextInfo text2Info, TextContent text2Content, AudioInfo audio1Info, AudioInfo audio2Info,
            List<Integer> longPressedRows) { }
    public static int shareCopyVersesToClipboard(Context context, MainActivity activity, SearchResults searchResults) { return 0; }
    public static void shareSearchVerses(Context context, MainActivity activity, SearchResults searchResults) { }
    public static void shareScreenshot(Context context, MainActivity activity, View mainActivityView, int currentVerse,
            int currentChapter, Textbook[] textbook, Recitation[] recitation, TextInfo text1Info, TextInfo text2Info,
            AudioInfo audio1Info, AudioInfo audio2Info, float originalScreenBrightness) { }
    public static void shareApp(Context context, MainActivity activity) { }
}
