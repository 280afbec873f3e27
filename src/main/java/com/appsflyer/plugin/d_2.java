package com.appsflyer.plugin;

import android.app.Activity;

/** The game's side of the bridge: its Activity, and whether the game is ready for events. */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public Activity A;

    public boolean ia;

    public static d_2 bp() {
        return INSTANCE;
    }
}
