// Stand-in for the ad SDK's banner: a plain coloured view; shown when attached to a window, clicked when tapped.
package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerViewWrapper {
    private final Activity activity;
    private final TextView view;
    private String unitId;
    private ATBannerListener listener;

    public ATBannerViewWrapper(Activity activity) {
        this.activity = activity;
        view = AdScreen.adView(activity, Color.rgb(200, 120, 20));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (null != listener) {
                    listener.onBannerShow(adInfo());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onBannerClicked(adInfo());
                }
            }
        });
    }

    private ATAdInfo adInfo() {
        return new ATAdInfo(unitId, "banner");
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The result is reported at once, on the calling thread, while the real SDK loads over the
     * network and calls the listener later.
     */
    public void loadAd() {
        AdError error = ATSDK.loadError(activity);
        if (null != error) {
            listener.onBannerFailed(error);
        } else {
            listener.onBannerLoaded();
        }
    }

    public View getView() {
        return view;
    }

    public void recycle() {
        listener = null;
    }
}
