/*
 * Holds the SDK's debug-logging flag and runs its one-time setup, which stores the Application in
 * AppContextHolder.
 */
package com.appsflyer.events;

import android.app.Application;

import com.appsflyer.publish.AppContextHolder;

public class Events {

    private static boolean logDebug;
    private static boolean inited;

    public static void setLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static boolean isLogDebug() {
        return logDebug;
    }

    public static void init(Application app) {
        // Only the first call stores a context; later calls, even with another Application, are
        // ignored.
        if (inited) {
            return;
        }
        inited = true;
        AppContextHolder.setContext(app);
    }
}
