package com.appsflyer.plugin;

import android.app.Activity;

/** The game's side of the bridge: its Activity, and whether the game is ready for events. */
public class GameState {

    private static final GameState INSTANCE = new GameState();

    public Activity activity;

    public boolean ready;

    public static GameState getInstance() {
        return INSTANCE;
    }
}
