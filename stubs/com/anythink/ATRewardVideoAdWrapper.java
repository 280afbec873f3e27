// Stand-in for the ad SDK's reward video: loading makes it ready; showing plays a plain full-screen ad,
// and closing it ends the play and gives the reward.
package com.anythink;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

public class ATRewardVideoAdWrapper {
    private final Activity activity;
    private final ATAdInfo adInfo;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAdWrapper(Activity activity, String unitId) {
        this.activity = activity;
        this.adInfo = new ATAdInfo(unitId, "rewarded_video");
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is told before load() returns, unlike the real SDK, whose load runs over the
     * network and calls back later.
     */
    public void load() {
        AdError error = ATSDK.loadError(activity);
        ready = null == error;
        if (ready) {
            listener.onRewardedVideoAdLoaded();
        } else {
            listener.onRewardedVideoAdFailed(error);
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
                listener.onRewardedVideoAdPlayClicked(adInfo);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayEnd(adInfo);
                listener.onReward(adInfo);
                listener.onRewardedVideoAdClosed(adInfo);
            }
        });
        listener.onRewardedVideoAdPlayStart(adInfo);
    }
}
