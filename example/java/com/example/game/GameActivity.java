package com.example.game;

import android.app.Activity;
import android.os.Bundle;

/** The example game's Activity, for a Unity game. */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApplication.startGame(this);
    }
}
