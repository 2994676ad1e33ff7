package com.casinobig.maplw.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stands in for the phone's screen: a SurfaceView's surface is a bitmap of the view's size, and
 * its holder hands the game loop a canvas on it.
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {
    public Bitmap bitmap;
    public volatile int frames;

    final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // Made on first use, because the view has no size when the shadow is created.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(realView.getWidth(), realView.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            // Counts frames started, so a test can tell whether the loop is running.
            frames++;
            // Every frame draws on the same bitmap, so it always holds the latest frame.
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        // Both getters return this holder, so the test's surface callbacks and the game loop share
        // it.
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }
}
