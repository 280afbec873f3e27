/*
 * Keeps one banner ad for the app in a singleton, loads it when init is called, and docks its view
 * at the bottom of a host container on request. init stores the activity and container that later
 * calls read, starts the first load, and sizes the banner to the full screen width at a 6.4:1
 * ratio. A failed load sets a flag, and the next showBannerAd call then discards the wrapper and
 * loads a new one instead of showing. Clicks, shows and closes are passed on to AdEventReporter.
 */
package ads;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.ATBannerViewWrapper;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.appsflyer.plugin.AdEventReporter;

import strings.StringDecoder;

public class BannerAdManager {

    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private Activity activity = null;

    private ViewGroup container = null;

    private static BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    private BannerAdManager() {
    }

    public void init(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;

        this.loadAd();
        // The height keeps a 6.4:1 ratio, so a screen 1080 pixels wide gives 1080 / 6.4 = 168.75,
        // which the int cast truncates to a 168-pixel banner.
        this.width = activity.getResources().getDisplayMetrics().widthPixels;
        this.height = (int) (this.width / 6.4F);
    }

    private ATBannerViewWrapper bannerView;
    private int width;
    private int height;

    private void loadAd() {
        // Cleared before each load so that a failure of the previous wrapper does not trigger
        // another reload. Only onBannerFailed sets it again.
        bannerFailed = false;
        bannerView = new ATBannerViewWrapper(activity);
        bannerView.setUnitId(StringDecoder.decode(new byte[]{}, ""));
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                // Only this flag is recorded here; showBannerAd reads it and rebuilds the wrapper
                // on its next call.
                bannerFailed = true;
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + adError.printStackTrace());
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                AdEventReporter.getInstance().onBannerClicked(adInfo);
            }

            @Override
            public void onBannerShow(ATAdInfo adInfo) {
                AdEventReporter.getInstance().onBannerShow(adInfo);
            }

            @Override
            public void onBannerClose(ATAdInfo adInfo) {
                AdEventReporter.getInstance().onBannerClose(adInfo);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
            }
        });
        bannerView.loadAd();
    }

    private boolean isAvailable() {
        return activity != null && container != null;
    }

    private boolean bannerFailed = false;

    /**
     * The redPoint argument is not read. A recorded failure takes priority: the call reloads and
     * returns without showing, so the ad can appear only on a later call after the new load
     * succeeds.
     */
    public void showBannerAd(int redPoint) {
        if (bannerFailed) {
            reloadBanner();
            return;
        }
        if (bannerView == null || !isAvailable()) {
            return;
        }

        View adView = bannerView.getView();
        // A view that already has a parent is already on screen, so repeated calls do nothing
        // instead of adding the same view twice.
        if (adView.getParent() != null) {
            return;
        }

        // Bottom placement is set for each container type because FrameLayout and RelativeLayout
        // take different layout params. Any other ViewGroup gets only the size, and its own layout
        // decides the position.
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
            container.addView(adView, params);
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(adView, params);
        } else {
            container.addView(adView, width, height);
        }
    }

    /**
     * The old view is detached before the wrapper is recycled, so the container keeps no view of a
     * disposed ad. A new load starts only after init has supplied both activity and container;
     * otherwise bannerView stays null and showBannerAd returns early.
     */
    public void reloadBanner() {
        if (bannerView != null) {
            if (container != null) {
                container.removeView(bannerView.getView());
            }
            bannerView.recycle();
            bannerView = null;
        }
        if (activity != null && container != null) {
            loadAd();
        }
    }
}
