package com.appsflyer.plugin;

/** Holds the engine bridge that the game set. */
public class BridgeHolder {

    private static EngineBridge bridge;

    public static EngineBridge getBridge() {
        return bridge;
    }

    public static void setBridge(EngineBridge engineBridge) {
        bridge = engineBridge;
    }
}
