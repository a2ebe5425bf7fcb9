/*
 * Writes sample textbooks and recitations as files, both for StandInServer's data folder and for
 * the app's downloads folder, and waits on a running activity for chapter loads. make writes all
 * 114 chapters of each SAMPLES entry into a new temp folder as text/<code>/NNN.txt. Each verse
 * line is the prefix, chapter:verse and one of WORDS chosen by (chapter + verse) % 7, which is how
 * the tests predict search hits and shown lines. writeAudioChapter lays out per-verse mp3 files,
 * and waitForChapter pumps the main looper while chapter_progressbar is visible.
 */
package com.lordazo.quran;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Makes the stand-in server's data folder: every chapter of the textbooks that the app does not
 * bundle, as short sample text (line 0 the opening row outside chapters 1 and 9).
 */
public class StandInData {

    /**
     * Verse counts indexed by chapter − 1, used as the upper bound of every verse loop. make reads
     * up to VERSES[113], so the array must hold at least 114 counts.
     */
    static final int[] VERSES = {7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128,
            111, 110, 98, 135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88, 75,
            85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29, 22, 24, 13, 14, 11, 11, 18,
            12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31, 50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30,
            20, 15, 21, 11, 8, 8, 19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6};

    /**
     * Pairs of folder code and line prefix. The code is also what the tests see as a hit's
     * translationCode.
     */
    static final String[][] SAMPLES = {
            {"ar-allah", "\u0622\u064a\u0629"},
            {"en-sample", "Sample verse"},
            {"en-second", "Second sample verse"},
            {"fr-sample", "Verset exemple"},
            {"translit", "Ayah"}};
    /**
     * Picked by (chapter + verse) % 7. For example, 1:6 gives 7 % 7 = 0, "mercy", and 1:7 gives 8
     * % 7 = 1, "light".
     */
    static final String[] WORDS = {"mercy", "light", "patience", "guidance", "peace", "truth", "wisdom"};

    public static File make() throws IOException {
        // Every call makes a fresh folder, so tests never share written data.
        File folder = Files.createTempDirectory("standin-data").toFile();
        for (String[] sample : SAMPLES) {
            for (int c = 1; c <= 114; c++) {
                writeChapter(folder, sample[0], c, sample[1]);
            }
        }
        return folder;
    }

    static void writeChapter(File folder, String code, int chapter, String prefix) throws IOException {
        StringBuilder text = new StringBuilder();
        // An unnumbered "prefix 0" line is written first, except in chapters 1 and 9.
        if (chapter != 1 && chapter != 9) text.append(prefix).append(" 0\n");
        for (int v = 1; v <= VERSES[chapter - 1]; v++) {
            // For example, en-sample chapter 2 verse 5 gives "Sample verse 2:5 mercy".
            text.append(prefix).append(' ').append(chapter).append(':').append(v).append(' ')
                    .append(WORDS[(chapter + v) % WORDS.length]).append('\n');
        }
        // The chapter is zero-padded to three digits, e.g. text/en-sample/002.txt; mkdirs creates
        // text/<code> when needed.
        File file = new File(folder, "text/" + code + "/" + String.format("%03d", chapter) + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes one chapter of a recitation under audio/<code>/<NNN>/: a file per verse named
     * NNN + separator + VVV + ".mp3", with verse 000 (the opening row) outside chapters 1 and 9,
     * so the folder holds the count that FileUtils.isChapterAudioOnDevice expects. The bytes are
     * a placeholder: Robolectric's media player is given media info for each source instead.
     */
    static void writeAudioChapter(File folder, String code, String separator, int chapter) throws IOException {
        String nnn = String.format("%03d", chapter);
        File dir = new File(folder, "audio/" + code + "/" + nnn);
        dir.mkdirs();
        // Verse 000 is included outside chapters 1 and 9. Chapter 2 with an empty separator thus
        // gives 287 files, 002000.mp3 to 002286.mp3.
        for (int v = (chapter == 1 || chapter == 9) ? 1 : 0; v <= VERSES[chapter - 1]; v++) {
            String name = nnn + separator + String.format("%03d", v) + ".mp3";
            Files.write(new File(dir, name).toPath(), ("audio " + code + " " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Runs the main looper until the chapter has been placed (or has failed), a network answer
     * included.
     */
    public static void waitForChapter(MainActivity activity) throws InterruptedException {
        // Layout passes (and so the chapter spinner's callback) run on frames, which need the
        // looper's clock to move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Runs up to 200 rounds of a 25 ms sleep plus 50 ms of looper clock while the progress bar
        // shows. If the bar is already hidden at the first check, the loop does not run at all.
        for (int i = 0; i < 200 && activity.findViewById(R.id.chapter_progressbar).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
