/*
 * Manages one interstitial ad in a singleton. init creates the wrapper, starts loading, and
 * reloads after each close so that an ad stays ready. showInterstitialAd allows a show only when a
 * probability check on ConversionState's score passes and a cooldown from ConfigStore, in seconds,
 * has passed since lastShowTime. The placement passed to a show is kept in a static field and
 * attached to the click, show and close reports. RewardVideoAdManager also calls markShown, so a
 * reward video restarts the same cooldown.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.ATInterstitialWrapper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.appsflyer.plugin.AdEventReporter;

import java.util.Date;

import strings.StringDecoder;
import app.settings.ConfigStore;
import app.settings.ConversionState;
import app.device.DeviceUtils;

public class InterstitialAdManager {

  private static String TAG = StringDecoder.decode(new byte[]{}, "");

  private static InterstitialAdManager INSTANCE = new InterstitialAdManager();

  /**
   * Shared by all listener callbacks. It is set just before each show, so the reports for that ad
   * carry its placement.
   */
  public static String placement = "";

  public static InterstitialAdManager getInstance() {
    return INSTANCE;
  }

  private InterstitialAdManager() {

  }

  private ATInterstitialWrapper interstitialAd;

  public void init(Activity activity) {
    interstitialAd = new ATInterstitialWrapper(activity, StringDecoder.decode(new byte[]{}, ""));
    interstitialAd.setAdListener(new ATInterstitialListener() {
      @Override
      public void onInterstitialAdLoaded() {

      }

      @Override
      public void onInterstitialAdLoadFail(AdError adError) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + adError.printStackTrace());
      }

      @Override
      public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        AdEventReporter.getInstance().reportInterstitialClicked(atAdInfo, placement);
      }

      @Override
      public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        AdEventReporter.getInstance().reportInterstitialShow(atAdInfo, placement);
        markShown();
      }

      @Override
      public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if (interstitialAd != null) {
          interstitialAd.load();
        }
        AdEventReporter.getInstance().reportInterstitialClose(atAdInfo, placement);
        markShown();
      }

      @Override
      public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
      }

      @Override
      public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
      }

      @Override
      public void onInterstitialAdVideoError(AdError adError) {
      }
    });
    interstitialAd.load();
  }

  /**
   * When no ad is ready, this starts a load and returns false, so a caller that checks repeatedly
   * also retries loading. The place argument is not read.
   */
  public boolean hasInterstitialAd(String place) {
    if (interstitialAd == null) {
      return false;
    }
    if (interstitialAd.isAdReady()) {
      return true;
    }
    interstitialAd.load();
    return false;
  }

  private long lastShowTime = 0;

  /**
   * Both gates run before readiness is checked. With a threshold of 30 the limit is 30 * 1000.0F =
   * 30000 ms, so a call 20 seconds after the last show or close is skipped. lastShowTime starts at
   * 0, so the first call always passes the cooldown.
   */
  public void showInterstitialAd(String place) {
    boolean hit = DeviceUtils.isHitProbability(ConversionState.getInstance().getScore());
    if (!hit) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
      return;
    }

    long now = new Date().getTime();
    if (now - lastShowTime < ConfigStore.getInstance().getThreshold() * 1000.0F) {
      Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
      return;
    }
    if (hasInterstitialAd(place)) {
      placement = place;
      interstitialAd.show();
    }
  }

  /**
   * Called on both show and close, so the cooldown is counted from when the ad was dismissed.
   */
  public void markShown() {
    lastShowTime = new Date().getTime();
  }

}
