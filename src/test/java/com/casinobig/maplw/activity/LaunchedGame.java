package com.casinobig.maplw.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.EditText;

import com.casinobig.maplw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import invaders.GameView;

/**
 * MainActivity launched as the phone would: its music known to the media player, an
 * accelerometer, and the surface created once the view is laid out. Taps go through the view's
 * touch handler and tilts through the registered sensor listener.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LaunchedGame {
    protected ActivityController<MainActivity> controller;
    protected GameView view;
    protected SensorManager sensors;
    protected Bitmap pixels;

    @Before
    public void launch() {
        // Registers the music resource with Robolectric's player as 2000 ms long with no
        // preparation delay; without it the player cannot take the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://com.casinobig.maplw/" + R.raw.music),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Added before the activity is built, so the game finds an accelerometer to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup runs create, start and resume, so the music is already playing.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().gameView;
        // Robolectric never creates the surface itself, so the callbacks are called by hand once
        // the view has a size.
        surface(true);
        // An off-screen target of the view's size, used by frames and count.
        pixels = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @After
    public void leave() {
        // Taking the surface away stops the loop thread, as SurfaceTest checks, so none is left
        // running after a test.
        surface(false);
    }

    // the phone shows or hides the surface
    protected void surface(boolean created) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    // a tap, as if 400 ms after the last one
    protected void tap() {
        // Moves the last touch back 400 ms, so the view's 300 ms guard lets this tap through.
        view.lastTouchTime -= 400;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 900, 0));
    }

    // the phone tilted: x < 0 is to the right
    protected void tilt(float x) {
        // Only x varies; z at 9.8 is gravity on a phone lying flat.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {x, 0, 9.8f}).setTimestamp(0).build());
    }

    // draws n frames into pixels
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Runs on the test thread, and each call advances the game one frame as the loop
            // would.
            view.onDraw(new Canvas(pixels));
        }
    }

    // the player types a name in the best-score dialog and presses OK
    protected void enterName(String name) {
        AlertDialog dialog = view.scoreBoard.dialog;
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // how many pixels of the color lie between the two heights
    protected int count(int color, int top, int bottom) {
        int found = 0;
        // top is clamped to 0, but bottom is not, so bottom must not exceed the bitmap's height.
        for (int y = Math.max(top, 0); y < bottom; y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                // Only an exact colour match counts, so blended edge pixels are left out.
                found += pixels.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return found;
    }
}
