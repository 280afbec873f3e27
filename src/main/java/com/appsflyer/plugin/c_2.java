package com.appsflyer.plugin;

/** Holds the engine bridge that the game set. */
public class c_2 {

    private static EngineBridge bridge;

    public static EngineBridge bn() {
        return bridge;
    }

    public static void setBridge(EngineBridge engineBridge) {
        bridge = engineBridge;
    }
}
