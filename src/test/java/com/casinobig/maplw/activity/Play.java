package com.casinobig.maplw.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in its host, Robolectric, which stands in for the phone (a
 * 1080x1920 screen, the music player, the accelerometer, and the surface: see Screen and
 * LaunchedGame), and plays as a person would, saving the screen after each step to
 * target/play/NN-step.png. Run with: mvn -q test -Dtest=Play
 */
@Config(shadows = Screen.class)
public class Play extends LaunchedGame {
    int step;
    Screen screen;

    @Test
    public void play() throws Exception {
        // The Screen shadow holds the bitmap that the loop thread draws on.
        screen = Shadow.extract(view);
        play(1000, "title");
        tap();
        play(1000, "game");
        tilt(-6);
        play(1000, "tilt-right");
        tap();
        play(300, "fire");
        play(3000, "playing");
        // The loop thread stops here; the bitmap keeps the last frame drawn.
        surface(false);
        step("left the app");
        surface(true);
        play(2000, "back");
    }

    void play(long millis, String name) throws Exception {
        // Real time passes so the loop thread draws on its own, and the main looper is idled every
        // 50 ms to run posted work.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two-digit numbers (01, 02, ...) keep the files sorted in the order played.
        File file = new File("target/play/" + String.format("%02d", ++step) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        // The same lock the loop holds while drawing, so the PNG is always a whole frame.
        synchronized (view.getHolder()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        step(name + " -> " + file);
    }

    void step(String name) {
        System.out.println(name + ": state " + view.state + ", score " + view.score
                + ", level " + view.level + ", frames drawn " + screen.frames);
    }
}
