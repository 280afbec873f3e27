/*
 * Manages one rewarded video in a singleton, like the interstitial manager but without its
 * probability and cooldown gates. init creates the wrapper and loads it. Each close starts the
 * next load and calls InterstitialAdManager.markShown, which holds interstitials back for their
 * cooldown after a reward video. The placement set at show time is attached to the play start,
 * click, reward and close reports.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.ATRewardVideoAdWrapper;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.appsflyer.plugin.AdEventReporter;

import strings.StringDecoder;

public class RewardVideoAdManager {

  private static String TAG = StringDecoder.decode(new byte[]{}, "");

  public static String placement = "";

  private static RewardVideoAdManager INSTANCE = new RewardVideoAdManager();

  public static RewardVideoAdManager getInstance() {
    return INSTANCE;
  }

  private RewardVideoAdManager() {
  }

  private ATRewardVideoAdWrapper rewardVideoAd;

  public void init(Activity activity) {
    rewardVideoAd = new ATRewardVideoAdWrapper(activity, StringDecoder.decode(new byte[]{}, ""));
    rewardVideoAd.setAdListener(new ATRewardVideoListener() {
      @Override
      public void onRewardedVideoAdLoaded() {

      }

      @Override
      public void onRewardedVideoAdFailed(AdError adError) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + adError.printStackTrace());
      }

      @Override
      public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        AdEventReporter.getInstance().reportRewardPlayStart(atAdInfo, placement);
      }

      @Override
      public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

      }

      @Override
      public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
      }

      @Override
      public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        if (rewardVideoAd != null) {
          rewardVideoAd.load();
        }
        AdEventReporter.getInstance().reportRewardClosed(atAdInfo, placement);

        // Restarts the interstitial cooldown, so an interstitial cannot follow the reward video
        // before the configured delay.
        InterstitialAdManager.getInstance().markShown();
      }

      @Override
      public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        AdEventReporter.getInstance().reportRewardPlayClicked(atAdInfo, placement);
      }

      @Override
      public void onReward(ATAdInfo atAdInfo) {
        AdEventReporter.getInstance().reportReward(atAdInfo, placement);
      }
    });
    rewardVideoAd.load();
  }

  /**
   * An ad that is not ready triggers a load and returns false. The place argument is not read.
   */
  public boolean hasRewardedVideo(String place) {
    if (rewardVideoAd == null) {
      return false;
    }
    if (rewardVideoAd.isAdReady()) {
      return true;
    }
    rewardVideoAd.load();
    return false;
  }

  /**
   * The placement changes only when an ad is ready, so a call that finds none leaves the earlier
   * value in place.
   */
  public void showRewardedVideo(String place) {
    if (hasRewardedVideo(place)) {
      placement = place;
      rewardVideoAd.show();
    }
  }

}
