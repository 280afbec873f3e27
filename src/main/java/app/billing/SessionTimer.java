/*
 * Keeps an estimate of server time in milliseconds and runs a heartbeat. init subscribes to bus
 * messages, seeds the clock with device time truncated to whole seconds, and starts a heartbeat on
 * the main looper that sends a request every 6000 ms and reposts itself. A matching message whose
 * command is empty replaces the clock with the server's time in seconds. The value only changes
 * through setServerTime and does not advance between updates; BillingManager and PurchaseInfo read
 * it for expiry checks.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.GameSdk;
import com.appsflyer.socket.WebSocketClient;

import app.dto.TimeResponse;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.request.HeartbeatRequest;
import strings.StringDecoder;
import protocol.EventMessage;

public class SessionTimer implements EventListener {

    /**
     * The first heartbeat also waits this long after init.
     */
    public static final long HEARTBEAT_INTERVAL_MS = 6000L;

    private static SessionTimer instance;
    private long serverTimeMillis;

    /**
     * Bound to the main looper, so the heartbeat runnable and its reposting run on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            WebSocketClient.getInstance().send(new HeartbeatRequest());
            mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL_MS);
        }
    };

    /**
     * Meant to be called once, since each call registers again and posts another self-repeating
     * heartbeat chain.
     */
    public void init() {
        EventBus.getInstance().register(this, EventType.MESSAGE);
        // Example: 1,700,000,000,123 ms becomes 1,700,000,000 s, which setServerTime stores as
        // 1,700,000,000,000 ms, so the millisecond part is dropped.
        long now = System.currentTimeMillis() / 1000;
        setServerTime((int) now);

        mHandler.postDelayed(mRunnable, HEARTBEAT_INTERVAL_MS);
    }

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    /**
     * The 1000L factor widens the product to long before multiplying, so valid int second values
     * cannot overflow.
     */
    public void setServerTime(int serverTimeSeconds) {
        serverTimeMillis = serverTimeSeconds * 1000L;
    }

    public long getServerTimeMillis() {
        return serverTimeMillis;
    }

    @Override
    public void onEvent(EventType type, Object data) {
        switch (type) {
            case MESSAGE:
                handleSessionMessage((EventMessage) data);
                break;
        }
    }

    private void handleSessionMessage(EventMessage message) {
        String identifier = message.type;
        char c = 65535;
        switch (identifier.hashCode()) {
            case -2143118239:
                if (identifier.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    c = 0;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                parseServerTime(message.payload);
                break;
        }
    }

    /**
     * A non-empty command marks the response as something other than a time update, so it is
     * ignored and the clock is kept.
     */
    private void parseServerTime(String payload) {
        TimeResponse response = GameSdk.getGson().fromJson(payload, TimeResponse.class);
        if (!TextUtils.isEmpty(response.command)) {
            return;
        }

        setServerTime(response.data.time);
    }
}
