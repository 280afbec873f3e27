/*
 * Debug and verbose logging gated on Events.isLogDebug(); with the flag off each call does
 * nothing.
 */
package com.appsflyer;

import android.util.Log;

import com.appsflyer.events.Events;

/** Logs while debug logging is on. */
public class LogTools {

    public static void d(String tag, String msg) {
        if (Events.isLogDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (Events.isLogDebug()) {
            Log.v(tag, msg);
        }
    }
}
