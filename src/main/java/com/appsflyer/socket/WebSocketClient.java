/*
 * Keeps one WebSocket to the server named by the manifest meta-data and tracks its state: connect
 * opens a socket only from CLOSED, library callbacks move the state to OPEN or CLOSED, and each
 * state change and each incoming text frame is posted on EventBus as SOCKET_STATE or MESSAGE for
 * UserStore, HeartbeatManager and ReconnectManager. CONNECTED is set from outside, by UserStore
 * once a login message arrives.
 */
package com.appsflyer.socket;

import android.util.Log;

import com.appsflyer.GameSdk;
import com.appsflyer.publish.AppContextHolder;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import app.device.DeviceUtils;
import app.event.EventBus;
import app.event.EventType;
import protocol.EventMessage;
import protocol.Message;

/** The one connection to the game's server, whose address the manifest meta-data SERVER_URL_KEY gives. */
public class WebSocketClient {

    /** OPEN: the socket is open; CONNECTED: the server has logged the user in. */
    public enum SocketState {
        /**
         * CLOSED is the start state and the only one from which connect opens a socket; CONNECTING
         * spans from connect until the socket opens or fails.
         */
        CONNECTING, OPEN, CONNECTED, CLOSED
    }

    public static final String SERVER_URL_KEY = "game_server_url";

    private static final String TAG = "WebSocketClient";

    private static WebSocketClient instance;

    private org.java_websocket.client.WebSocketClient socket;
    private SocketState state = SocketState.CLOSED;

    public static synchronized WebSocketClient getInstance() {
        if (instance == null) {
            instance = new WebSocketClient();
        }
        return instance;
    }

    public void init() {
        connect();
    }

    public synchronized void connect() {
        // Any other state means a socket is already opening or up, so a repeated call, e.g.
        // reconnectNow while one is opening, does nothing.
        if (state != SocketState.CLOSED) {
            return;
        }
        // Set before the socket exists so that a second connect during setup returns at the guard
        // above.
        setState(SocketState.CONNECTING);
        try {
            // Read from the context Events.init stored; a malformed value makes the URI
            // constructor throw into the catch below.
            String url = DeviceUtils.getMetaData(AppContextHolder.getContext(), SERVER_URL_KEY);
            socket = new org.java_websocket.client.WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    setState(SocketState.OPEN);
                }

                @Override
                public void onMessage(String text) {
                    // Parsed only to read the type; listeners get the whole text, and a missing
                    // type becomes an empty string.
                    Message<?> message = GameSdk.getGson().fromJson(text, Message.class);
                    String type = null == message || null == message.type ? "" : message.type;
                    // These callbacks run on the library's own thread, so EventBus queues delivery
                    // to the main thread.
                    EventBus.getInstance().post(EventType.MESSAGE, new EventMessage(type, text));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Posting CLOSED makes ReconnectManager schedule the next connect.
                    setState(SocketState.CLOSED);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            };
            socket.connect();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e));
            // Returning to CLOSED rather than staying CONNECTING lets the guard above accept the
            // next attempt and makes ReconnectManager retry after its delay.
            setState(SocketState.CLOSED);
        }
    }

    /** Sends a request; says whether it went out. */
    public boolean send(Message<?> request) {
        // Read once, so the check and the send use the same socket even if connect replaces the
        // field meanwhile.
        org.java_websocket.client.WebSocketClient current = socket;
        if (null == current || !current.isOpen()) {
            // With no socket, or one not open, nothing is queued; the caller learns it from false.
            return false;
        }
        current.send(GameSdk.getGson().toJson(request));
        return true;
    }

    /**
     * Leaves the state alone; it moves to CLOSED only when the library reports the close through
     * onClose.
     */
    public void close() {
        if (null != socket) {
            socket.close();
        }
    }

    public synchronized SocketState getState() {
        return state;
    }

    public synchronized void setState(SocketState newState) {
        // An equal state posts nothing, so listeners see each change once.
        if (state == newState) {
            return;
        }
        state = newState;
        EventBus.getInstance().post(EventType.SOCKET_STATE, newState);
    }
}
