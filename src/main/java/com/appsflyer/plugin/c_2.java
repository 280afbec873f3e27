package com.appsflyer.plugin;

/** Holds the engine bridge that the game set. */
public class c_2 {

    private static e_2 bridge;

    public static e_2 bn() {
        return bridge;
    }

    public static void setBridge(e_2 engineBridge) {
        bridge = engineBridge;
    }
}
