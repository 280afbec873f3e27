package com.appsflyer.publish;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/** The application context, and the events logger, that the SDK uses. */
public class AppContextHolder {

    private static Context context;
    private static AppEventsLogger eventsLogger;

    public static void setContext(Context app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static void setEventsLogger(AppEventsLogger logger) {
        eventsLogger = logger;
    }
}
