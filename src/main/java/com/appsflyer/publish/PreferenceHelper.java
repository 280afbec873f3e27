/*
 * Static helpers the SDK calls for a debug check, int values by key, manifest meta-data and the
 * package name; each forwards one call to AppInfo or DeviceUtils with its arguments unchanged and
 * adds no logic of its own.
 */
package com.appsflyer.publish;

import android.content.Context;

import app.device.AppInfo;
import app.device.DeviceUtils;

public class PreferenceHelper {

    public static boolean isDebug(Context context) {
        return AppInfo.isDebug(context);
    }

    public static void putInt(Context context, String key, int value) {
        DeviceUtils.putAndCommitKey(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return DeviceUtils.getByKey(context, key, defValue);
    }

    /** A manifest meta-data value. */
    public static String getString(Context context, String key) {
        return DeviceUtils.getMetaData(context, key);
    }

    public static String getPackageKey(Context context) {
        return AppInfo.getPackageName(context);
    }
}
