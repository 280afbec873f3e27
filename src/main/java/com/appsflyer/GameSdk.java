/*
 * Runs one-time startup of the app's ad, analytics, socket and billing components from a static
 * entry point. The order is fixed: the ad SDK, event logging, JSON settings, event bus and user
 * store come first, then the attribution and publishing SDKs, then the socket client, session
 * timer, heartbeat, reconnect and billing managers. The network change receiver is registered
 * last. The final step logs a value read from the app's manifest metadata.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

import com.appsflyer.events.Events;
import com.appsflyer.socket.HeartbeatManager;
import com.appsflyer.socket.NetworkChangedReceiver;
import com.appsflyer.socket.ReconnectManager;
import com.appsflyer.socket.WebSocketClient;

import app.billing.BillingManager;
import app.billing.SessionTimer;
import app.event.EventBus;
import app.settings.UserStore;
import strings.StringDecoder;
import app.device.DeviceUtils;
import json.JsonUtils;

public class GameSdk {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static final JsonUtils GSON = new JsonUtils();

    public static JsonUtils getGson() {
        return GSON;
    }

    private static boolean INITED = false;

    /**
     * Passes in built-in keys, so callers need only the application and the debug flag.
     */
    public static void init(Application app, boolean debug) {
        init(app, debug, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    public static void init(Application app, boolean debug, String umengKey, String adjustToken) {
        if (INITED) {
            return;
        }
        // The flag is set before any component starts, so every later call returns at once, even
        // if this first run threw partway through.
        INITED = true;

        AdsSdk.init(app);
        Events.setLogDebug(debug);

        Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
        JsonUtils.configure(StringDecoder.decode(new byte[]{}, ""), false);

        EventBus.getInstance().init();
        UserStore.getInstance().init();
        Events.init(app);

        AdjustSdk.init(app, adjustToken);
        PublishSdk.init(app, umengKey, StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));

        WebSocketClient.getInstance().init();
        SessionTimer.getInstance().init();
        HeartbeatManager.getInstance().init();
        ReconnectManager.getInstance().init();
        BillingManager.getInstance().init();

        new NetworkChangedReceiver(app);

        String metaData = DeviceUtils.getMetaData(app, StringDecoder.decode(new byte[]{}, ""));
        LogTools.v(TAG, StringDecoder.decode(new byte[]{}, "") + metaData);
    }

}
