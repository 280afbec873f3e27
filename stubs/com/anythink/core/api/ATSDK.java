// Stand-in for the ad SDK's entry point: it keeps what it was set up with; an ad loads only after init.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = true;
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    /** Why an ad can't load now (the SDK not set up, or no network), or null when it can. */
    public static AdError loadError(Context context) {
        android.net.NetworkInfo info = context.getSystemService(android.net.ConnectivityManager.class).getActiveNetworkInfo();
        if (!inited) {
            return new AdError("sdk not initialized");
        }
        return null == info || !info.isConnected() ? new AdError("no network") : null;
    }
}
