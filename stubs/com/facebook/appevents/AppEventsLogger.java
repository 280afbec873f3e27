// Stand-in for the social SDK's app events logger.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
