/*
 * Starts the SDK once per process when the Application is created, then, from a game Activity's
 * onCreate, wires that Activity in: a new FrameLayout root becomes its content view, the engine
 * bridge is picked and set, and billing, the three ad managers and the overlay start in turn on
 * that root before GameState is flagged ready.
 */
package com.example.game;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.appsflyer.GameSdk;
import com.appsflyer.plugin.BridgeHolder;
import com.appsflyer.plugin.GameState;

import org.cocos2dx.lib.Cocos2dxActivity;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.RewardVideoAdManager;
import app.billing.BillingManager;
import app.cocos.CocosEventBridge;
import app.device.OverlayHelper;
import app.unity.UnityEventBridge;

/** An example game: its Application starts the SDK, its Activity the SDK's managers. */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameSdk.init(this, true);
    }

    /** What the game's Activity does once its view is up. */
    public static FrameLayout startGame(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        GameState.getInstance().activity = activity;
        // Cocos activities get CocosEventBridge and every other Activity the Unity bridge; it is
        // set before the steps below so that anything reporting through BridgeHolder finds it.
        BridgeHolder.setBridge(activity instanceof Cocos2dxActivity ? new CocosEventBridge() : new UnityEventBridge());
        BillingManager.getInstance().start(activity);
        BannerAdManager.getInstance().init(activity, root);
        InterstitialAdManager.getInstance().init(activity);
        RewardVideoAdManager.getInstance().init(activity);
        OverlayHelper.getInstance().show(activity, root);
        // Set last, so ready holds only once every step above has run.
        GameState.getInstance().ready = true;
        return root;
    }
}
