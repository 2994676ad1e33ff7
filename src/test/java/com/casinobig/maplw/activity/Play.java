package com.casinobig.maplw.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;

import com.casinobig.maplw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import invaders.GameView;

/**
 * The start: runs MainActivity in its host, Robolectric, which stands in for the phone (a
 * 1080x1920 screen, the music player, the accelerometer and the surface, see Screen), and plays
 * as a person would, saving the screen after each step to target/play/NN-step.png.
 * Run with: mvn -q test -Dtest=Play
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
    MainActivity activity;
    GameView view;
    Screen screen;
    SensorManager sensors;
    int step;

    @Test
    public void play() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://com.casinobig.maplw/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.gameView;
        screen = Shadow.extract(view);
        screen.create();

        play(1000, "title");
        tap();
        play(1000, "game");
        tilt(-6);
        play(1000, "tilt-right");
        tap();
        play(300, "fire");
        play(3000, "playing");
        screen.destroy();
        step("left the app");
        screen.create();
        play(2000, "back");
        screen.destroy();
    }

    void tap() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 540, 960, 0));
    }

    void tilt(float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 0, 9.8f}).setTimestamp(0).build());
    }

    void play(long millis, String name) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File file = new File("target/play/" + String.format("%02d", ++step) + "-" + name + ".png");
        file.getParentFile().mkdirs();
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
