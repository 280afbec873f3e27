// Stand-in for the device id SDK: a random id made once and kept in the app's preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    public static String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (null == id) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("utdid", id).commit();
        }
        return id;
    }
}
