/*
 * Follows the whole life of the connection to the game's server, as GameSdk.init opens it when the
 * example GameActivity starts, against a local GameServer. A single test checks the steps in
 * order, because each one starts from the socket state the previous step left behind: connect and
 * log in, messages sent on to the game, heartbeat frames, CLOSED once the server stops,
 * reconnection to a new server on the same port without a new activity, and closing again when
 * that server never answers. The login results are read from the UserStore, ConfigStore and
 * ConversionState singletons, and messages to the game are read from UnityPlayer.SENT.
 */
package sdk;

import static com.example.game.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.socket.HeartbeatManager;
import com.appsflyer.socket.WebSocketClient;
import com.example.game.GameActivity;
import com.example.game.GameApplication;
import com.example.game.StartExample;
import com.unity3d.player.UnityPlayer;

import org.java_websocket.WebSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.billing.SessionTimer;
import app.settings.ConfigStore;
import app.settings.ConversionState;
import app.settings.UserStore;
import gameserver.GameServer;

/** The connection to the game's server, from GameSdk.init in the example game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ServerConnectionTest {

    private static GameServer server;

    @BeforeClass
    public static void startServer() {
        server = new GameServer(StartExample.PORT, StartExample.loginData());
        server.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.stop();
    }

    private static boolean connected() {
        return WebSocketClient.getInstance().getState() == WebSocketClient.SocketState.CONNECTED;
    }

    /**
     * Each SENT entry is an array whose third element is the message text; a substring match on
     * that text is enough.
     */
    private static boolean gameReceived(String text) {
        for (String[] message : UnityPlayer.SENT) {
            if (message[2].contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void connectsLogsInSendsHeartbeatsAndReconnects() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor(ServerConnectionTest::connected);

        assertTrue(connected());
        // These values come from StartExample.loginData(): the user id, the first subscription
        // product, a threshold of 30 and a score of 100.
        assertEquals("player-1", UserStore.getInstance().getUser().uid);
        assertEquals("vip.week", ConfigStore.getInstance().getConfig().userConfig.productLists.subscriptions.get(0).product_id);
        assertEquals(30f, ConfigStore.getInstance().getThreshold(), 0f);
        assertEquals(100.0, ConversionState.getInstance().getScore(), 0.0);
        // LOGIN reached BillingManager: the live subscription went to the game, with its expiry in ms
        long expireMs = ConversionState.getInstance().snapshot.purchases.get(0).expireTimeSeconds * 1000L;
        assertTrue(gameReceived(String.valueOf(expireMs)));

        waitFor(() -> server.received.size() >= 2);
        // The client's first frame is checked exactly, as received by the first server.
        assertEquals("{\"command\":\"\"}", server.received.get(0));

        server.stop();
        // Stopping the server must move the client to CLOSED rather than leave it hanging.
        waitFor(() -> WebSocketClient.getInstance().getState() == WebSocketClient.SocketState.CLOSED);
        assertEquals(WebSocketClient.SocketState.CLOSED, WebSocketClient.getInstance().getState());
        // a server that logs in but never answers: the heartbeat check closes the connection
        server = new GameServer(StartExample.PORT, StartExample.loginData()) {
            @Override
            public void onMessage(WebSocket conn, String text) {
                received.add(text);
            }
        };
        server.start();
        // No new activity is built: the client reconnects on its own once a server listens on the
        // same port again.
        waitFor(ServerConnectionTest::connected);
        assertTrue(connected());
        waitFor(() -> !connected());
        // The client kept sending frames until the silence limit ran out: with a limit three times
        // the heartbeat interval, for example, at least 3 - 1 = 2 frames must have arrived.
        assertTrue(server.received.size() >= (int) (HeartbeatManager.SILENCE_LIMIT_MS / SessionTimer.HEARTBEAT_INTERVAL_MS) - 1);
        assertFalse(connected());
    }
}
