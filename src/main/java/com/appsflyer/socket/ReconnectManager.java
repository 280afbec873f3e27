/*
 * Runs WebSocketClient.connect on the main looper RECONNECT_DELAY_MS after each CLOSED state, or
 * at once through reconnectNow.
 */
package com.appsflyer.socket;

import android.os.Handler;
import android.os.Looper;

import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;

/** Opens the connection again a while after it closed, or at once when the network comes back. */
public class ReconnectManager implements EventListener {

    public static final long RECONNECT_DELAY_MS = 3000L;

    private static ReconnectManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reconnect = new Runnable() {
        @Override
        public void run() {
            WebSocketClient.getInstance().connect();
        }
    };

    public static synchronized ReconnectManager getInstance() {
        if (instance == null) {
            instance = new ReconnectManager();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.SOCKET_STATE);
    }

    public void reconnectNow() {
        // Drops a pending delayed attempt so the immediate one is not followed by a second;
        // connect itself returns unless the state is CLOSED.
        handler.removeCallbacks(reconnect);
        // Runs on the caller's thread, not through the handler.
        reconnect.run();
    }

    @Override
    public void onEvent(EventType type, Object data) {
        if (data == WebSocketClient.SocketState.CLOSED) {
            // Removing first keeps at most one attempt pending, e.g. two closes 1 s apart leave a
            // single connect, 3 s after the later one.
            handler.removeCallbacks(reconnect);
            handler.postDelayed(reconnect, RECONNECT_DELAY_MS);
        }
    }
}
