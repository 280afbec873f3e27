// Stand-in for the attribution SDK: it keeps the token it was started with.
package com.appsflyer;

import android.app.Application;

public class AdjustSdk {
    public static String token;

    public static void init(Application app, String appToken) {
        token = appToken;
    }
}
