// Stand-in for the analytics SDK's set-up: it keeps the key it was started with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
