/*
 * Puts a new game view in as the activity's whole content, then starts its music in onResume and
 * pauses it in onPause, so the music follows the activity's lifecycle.
 */
package com.casinobig.maplw.activity;

import android.app.Activity;
import android.os.Bundle;

import invaders.GameView;

/**
 * Launcher: shows the game and plays its music while in front
 */
public class MainActivity extends Activity {

    public GameView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onResume, so gameView is set before onResume calls music.start().
        gameView = new GameView(this, this);
        setContentView(gameView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        gameView.music.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameView.music.pause();
    }
}
