/*
 * Turns ad callbacks into named game events: each public method picks an event name and calls
 * report, which wraps the placement and the ad info in one JSON object and sends it through the
 * bridge held by BridgeHolder. Banner events carry a null placement; interstitial and rewarded
 * events carry the caller's.
 */
package com.appsflyer.plugin;

import com.anythink.core.api.ATAdInfo;
import com.appsflyer.GameSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Passes each ad event, with its placement and ad info, to the game through the engine bridge. */
public class AdEventReporter {

    private static final AdEventReporter INSTANCE = new AdEventReporter();

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    public void onBannerShow(ATAdInfo adInfo) {
        report("onBannerShow", adInfo, null);
    }

    public void onBannerClicked(ATAdInfo adInfo) {
        report("onBannerClicked", adInfo, null);
    }

    public void onBannerClose(ATAdInfo adInfo) {
        report("onBannerClose", adInfo, null);
    }

    public void reportInterstitialShow(ATAdInfo adInfo, String placement) {
        report("onInterstitialShow", adInfo, placement);
    }

    public void reportInterstitialClicked(ATAdInfo adInfo, String placement) {
        report("onInterstitialClicked", adInfo, placement);
    }

    public void reportInterstitialClose(ATAdInfo adInfo, String placement) {
        report("onInterstitialClose", adInfo, placement);
    }

    public void reportRewardPlayStart(ATAdInfo adInfo, String placement) {
        report("onRewardPlayStart", adInfo, placement);
    }

    public void reportRewardPlayClicked(ATAdInfo adInfo, String placement) {
        report("onRewardPlayClicked", adInfo, placement);
    }

    public void reportReward(ATAdInfo adInfo, String placement) {
        report("onReward", adInfo, placement);
    }

    public void reportRewardClosed(ATAdInfo adInfo, String placement) {
        report("onRewardClosed", adInfo, placement);
    }

    private void report(String event, ATAdInfo adInfo, String placement) {
        // A LinkedHashMap keeps placement ahead of adInfo in the JSON, e.g. an interstitial shown
        // at menu starts {"placement":"menu", the prefix AdsTest checks.
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("placement", placement);
        data.put("adInfo", adInfo);
        // Needs a bridge already set, which GameApplication.startGame does before starting the ad
        // managers.
        BridgeHolder.getBridge().sendEvent(event, GameSdk.getGson().toJson(data));
    }
}
