/*
 * Watches for server silence: every MESSAGE or SOCKET_STATE event stamps lastHeardAt, and a check
 * repeated on the main looper every heartbeat interval closes the socket when the gap exceeds
 * SILENCE_LIMIT_MS and the state is not already CLOSED. Once the close is reported, the state
 * becomes CLOSED and ReconnectManager schedules a new connect.
 */
package com.appsflyer.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.billing.SessionTimer;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;

/** Closes a connection whose server has been silent for SILENCE_LIMIT_MS, so that it is opened again. */
public class HeartbeatManager implements EventListener {

    public static final long SILENCE_LIMIT_MS = 3 * SessionTimer.HEARTBEAT_INTERVAL_MS;

    private static HeartbeatManager instance;

    private long lastHeardAt;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis is the Handler's own clock; a socket already CLOSED is left to
            // ReconnectManager.
            if (WebSocketClient.getInstance().getState() != WebSocketClient.SocketState.CLOSED
                    && SystemClock.uptimeMillis() - lastHeardAt > SILENCE_LIMIT_MS) {
                WebSocketClient.getInstance().close();
            }
            // Rescheduled whatever the outcome, so once init has run the check repeats for the
            // life of the process.
            handler.postDelayed(check, SessionTimer.HEARTBEAT_INTERVAL_MS);
        }
    };

    public static synchronized HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    public void init() {
        EventBus.getInstance().register(this, EventType.MESSAGE);
        EventBus.getInstance().register(this, EventType.SOCKET_STATE);
        // Starts the silence window at init, so a socket that never sends anything is closed too.
        lastHeardAt = SystemClock.uptimeMillis();
        handler.postDelayed(check, SessionTimer.HEARTBEAT_INTERVAL_MS);
    }

    @Override
    public void onEvent(EventType type, Object data) {
        // Any event counts, including the CONNECTING that a reconnect posts, which restarts the
        // window for the new socket.
        lastHeardAt = SystemClock.uptimeMillis();
    }
}
