// Stand-in for the ad SDK's interstitial: loading makes it ready; showing opens a plain full-screen ad.
package com.anythink;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;

public class ATInterstitialWrapper {
    private final Activity activity;
    private final ATAdInfo adInfo;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitialWrapper(Activity activity, String unitId) {
        this.activity = activity;
        this.adInfo = new ATAdInfo(unitId, "interstitial");
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Success or failure reaches the listener before load() returns, unlike the real SDK, which
     * reports a network load later.
     */
    public void load() {
        AdError error = ATSDK.loadError(activity);
        ready = null == error;
        if (ready) {
            listener.onInterstitialAdLoaded();
        } else {
            listener.onInterstitialAdLoadFail(error);
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdScreen.show(activity, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(adInfo);
            }
        });
        listener.onInterstitialAdShow(adInfo);
    }
}
