/*
 * Launches MainActivity with StandInServer serving a folder from StandInData.make, waits for the
 * first chapter, writes a PNG of the decor view, and prints the chapter number and file path.
 * Native graphics mode makes the drawing produce real pixels, and the w411dp-h820dp qualifier
 * fixes the screen size of the shot.
 */
package com.lordazo.quran;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;

/**
 * The start: MainActivity launched the way its host launches it, with the stand-in server up,
 * and a PNG of the screen written to target/screenshot.png. Run with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start(StandInData.make());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInData.waitForChapter(activity);
        // The relative path resolves against the working directory of the test run.
        File png = new File("target/screenshot.png");
        writeScreenshot(activity.getWindow().getDecorView(), png);
        System.out.println("Started MainActivity on chapter " + activity.currentChapter
                + "; screenshot: " + png.getAbsolutePath());
    }

    static void writeScreenshot(View view, File png) throws Exception {
        // The bitmap takes the view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress fails. The quality value does not
        // matter for lossless PNG.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
