/*
 * Starts the Umeng analytics SDK and the AnyThink ad SDK and, when an app id is set, a Facebook
 * app events logger. It also keeps the application context in AppContextHolder. reportError reads
 * that context, so init must run first. The debug setting from PreferenceHelper turns on Umeng
 * logging, AnyThink network logging and AnyThink's integration check.
 */
package com.appsflyer;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.appsflyer.events.Events;
import com.appsflyer.publish.AppContextHolder;
import com.appsflyer.publish.PreferenceHelper;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class PublishSdk {
    private static final String TAG = "appsflyer_PublishSdk";

    public static void init(Application application, String umengKey, String placement, String appKey) {

        boolean isDebug = PreferenceHelper.isDebug(application);

        AppContextHolder.setContext(application);

        // umeng sdk init
        if (umengKey != null) {
            // The channel is the device locale string, such as en_US. When it is missing or empty,
            // null is passed to UMConfigure instead.
            String channel = null;
            if (application.getResources() != null && application.getResources().getConfiguration() != null && application.getResources().getConfiguration().locale != null) {
                channel = application.getResources().getConfiguration().locale.toString();
            }
            UMConfigure.init(application, umengKey, TextUtils.isEmpty(channel) ? null : channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setEncryptEnabled(true);
            UMConfigure.setLogEnabled(isDebug);
            MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
        }

        Events.init(application);

        // anythink sdk init
        PreferenceHelper.putInt(application, "KEY_REPORT_ERROR", 0);
        ATSDK.init(application, placement, appKey);
        if (isDebug) {
            ATSDK.setNetworkLogDebug(true);
            ATSDK.integrationChecking(application);
        }

        Log.v(TAG, "adjust_version: 1.0.42");
        String facebookAppId = PreferenceHelper.getString(application, "com.facebook.sdk.ApplicationId");
        LogTools.v(TAG, "facebook_app_id: " + facebookAppId);
        // A logger is created only for a real app id. An empty value or the unreplaced [APP_ID]
        // placeholder leaves no logger set.
        if (!TextUtils.isEmpty(facebookAppId) && !TextUtils.equals(facebookAppId, "[APP_ID]")) {
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(application);
            AppContextHolder.setEventsLogger(appEventsLogger);
        }
    }


    /**
     * Skips an error only when it repeats the one just before it. The hash of the package key plus
     * the message is compared with the hash last stored, so A, A is sent once while A, B, A is
     * sent three times. init stores 0 at startup, so the first error of each run is sent even if
     * it matches the last one from an earlier run.
     */
    public static void reportError(String error) {
        int errorCode = (PreferenceHelper.getPackageKey(AppContextHolder.getContext()) + error).hashCode();
        if (errorCode != PreferenceHelper.getInt(AppContextHolder.getContext(), "KEY_REPORT_ERROR", 0)) {
            MobclickAgent.reportError(AppContextHolder.getContext(), error);
            PreferenceHelper.putInt(AppContextHolder.getContext(), "KEY_REPORT_ERROR", errorCode);
        }
    }

}
