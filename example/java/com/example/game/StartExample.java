package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.ATRewardVideoAdWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ads.RewardVideoAdManager;
import app.billing.SessionTimer;
import gameserver.GameServer;

/**
 * The start: runs the example game under Robolectric against the server stand-in on loopback, and prints
 * what the game received through the engine bridge and what the server received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class StartExample {

    /** The port of the manifest's game_server_url. */
    public static final int PORT = 38517;

    public static GameServer server;

    @BeforeClass
    public static void startServer() {
        server = new GameServer(PORT, loginData());
        server.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.stop();
    }

    /** A user with one subscription and one in-app product, and a snapshot with a live subscription. */
    public static JsonObject loginData() {
        long expire = System.currentTimeMillis() / 1000 + 3600;
        return JsonParser.parseString("{\"uid\":\"player-1\",\"userConfig\":{\"productLists\":{"
                + "\"subscriptions\":[{\"name\":\"VIP\",\"product_id\":\"vip.week\"}],"
                + "\"inAppProducts\":[{\"name\":\"Coins\",\"product_id\":\"coins.100\"}]}},"
                + "\"snapshot\":{\"versionCode\":1,\"ratio\":1.0,\"threshold\":30,\"changed\":false,"
                + "\"purchases\":[{\"id\":\"vip.week\",\"orderId\":\"GPA.1\",\"count\":1,\"expireTimeSeconds\":" + expire + "}]}}")
                .getAsJsonObject();
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 600 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void start() throws InterruptedException {
        Robolectric.buildActivity(GameActivity.class).setup();
        waitFor(() -> server.received.size() >= 2);
        RewardVideoAdManager.getInstance().showRewardedVideo("level_end");
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("The game received through the engine bridge:");
        for (String[] message : UnityPlayer.SENT) {
            System.out.println("  " + message[1] + " " + message[2]);
        }
        System.out.println("The server received (a heartbeat every " + SessionTimer.HEARTBEAT_INTERVAL_MS + " ms):");
        for (String request : server.received) {
            System.out.println("  " + request);
        }
    }
}
