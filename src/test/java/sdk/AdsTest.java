/*
 * Robolectric tests that start the example game's Activity, which runs GameApplication.startGame,
 * then drive the banner, interstitial and rewarded-video managers, error reporting and the launch
 * overlay. What the game receives is read from UnityPlayer.SENT, the messages sent through the
 * engine bridge, and error reports from MobclickAgent.REPORTED_ERRORS; ConversionState's snapshot
 * fields are set directly to steer the interstitial rules.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.appsflyer.PublishSdk;
import com.example.game.GameActivity;
import com.example.game.GameApplication;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.BannerAdManager;
import ads.InterstitialAdManager;
import ads.RewardVideoAdManager;
import app.device.OverlayHelper;
import app.settings.ConversionState;

/** The ad managers, analytics and the overlay, from the example game's Activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class AdsTest {

    private Activity activity;
    private FrameLayout root;

    @Before
    public void startGame() {
        // setup runs onCreate, so by now startGame has built the root, started the managers and
        // shown the overlay.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // startGame's FrameLayout is the only child of the content view; its own first child is
        // the overlay.
        root = (FrameLayout) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Cleared after setup so only events raised by the test body are counted.
        UnityPlayer.SENT.clear();
    }

    private static List<String> gameEvents() {
        List<String> events = new ArrayList<>();
        for (String[] message : UnityPlayer.SENT) {
            // Joins fields 1 and 2 of each message, so entries read like onReward followed by its
            // JSON.
            events.add(message[1] + " " + message[2]);
        }
        return events;
    }

    private void setNetwork(NetworkInfo info) {
        // null makes the shadowed ConnectivityManager report no active network.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void bannerSitsAtTheBottomOnceAndReloadsAfterAFailedLoad() {
        BannerAdManager.getInstance().showBannerAd(0);
        // A second show while one is up adds no view, so the root holds the overlay and one
        // banner: 2 children.
        BannerAdManager.getInstance().showBannerAd(0);
        View banner = root.getChildAt(root.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(2, root.getChildCount());
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(width, params.width);
        // The height keeps a 6.4 to 1 ratio, e.g. 320 px wide gives 50 px.
        assertEquals((int) (width / 6.4F), params.height);
        assertTrue(gameEvents().get(0).startsWith("onBannerShow "));

        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Init runs with no network, so the banner load fails; the network is restored before
        // showing.
        setNetwork(null);
        BannerAdManager.getInstance().init(activity, root);
        setNetwork(network);
        BannerAdManager.getInstance().showBannerAd(0);
        // The first show after the failed load adds no view; the second adds a new banner, taking
        // the count from 2 to 3.
        assertEquals(2, root.getChildCount());
        BannerAdManager.getInstance().showBannerAd(0);
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void interstitialShowsOnlyWhenTheChanceHitsAndTheThresholdPassed() {
        // A ratio of 0 makes getScore 0 percent, and a threshold of -1 seconds lets the time rule
        // pass, so only the chance can block the show.
        ConversionState.getInstance().snapshot.ratio = 0f;
        ConversionState.getInstance().snapshot.threshold = -1f;
        InterstitialAdManager.getInstance().showInterstitialAd("menu");
        assertNull(ShadowDialog.getLatestDialog());

        // A ratio of 1 gives a 100 percent chance, so this show goes ahead.
        ConversionState.getInstance().snapshot.ratio = 1f;
        InterstitialAdManager.getInstance().showInterstitialAd("menu");
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // Dialog dismissal callbacks run from the main looper's queue, so idling lets the close
        // event arrive before counting.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = gameEvents();
        // Show, click and close, in that order, each with placement menu first in its JSON.
        assertEquals(3, events.size());
        assertTrue(events.get(0).startsWith("onInterstitialShow {\"placement\":\"menu\""));
        assertTrue(events.get(1).startsWith("onInterstitialClicked {\"placement\":\"menu\""));
        assertTrue(events.get(2).startsWith("onInterstitialClose {\"placement\":\"menu\""));

        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        // Now 30 seconds must pass between interstitials; the next call comes at once, so no new
        // dialog appears and the latest is still the one shown.
        ConversionState.getInstance().snapshot.threshold = 30f;
        InterstitialAdManager.getInstance().showInterstitialAd("menu");
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rewardVideoReportsStartClickRewardCloseAndLoadsTheNext() {
        // Show, a click on the content, then dismissal must report start, click, reward and close,
        // in that order.
        RewardVideoAdManager.getInstance().showRewardedVideo("level_end");
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = gameEvents();
        assertEquals(4, events.size());
        assertTrue(events.get(0).startsWith("onRewardPlayStart {\"placement\":\"level_end\""));
        assertTrue(events.get(1).startsWith("onRewardPlayClicked {\"placement\":\"level_end\""));
        assertTrue(events.get(2).startsWith("onReward {\"placement\":\"level_end\""));
        assertTrue(events.get(3).startsWith("onRewardClosed {\"placement\":\"level_end\""));
        // After closing, a video for the same placement is already loaded again.
        assertTrue(RewardVideoAdManager.getInstance().hasRewardedVideo("level_end"));
    }

    @Test
    public void reportErrorSendsTheSameErrorOnlyOnceInARow() {
        // Cleared so reports from earlier tests don't count.
        MobclickAgent.REPORTED_ERRORS.clear();
        PublishSdk.reportError("boom");
        PublishSdk.reportError("boom");
        PublishSdk.reportError("other");
        PublishSdk.reportError("boom");
        // Only an immediate repeat is dropped: boom, boom, other, boom sends boom, other, boom,
        // since the last boom follows a different error.
        assertEquals(List.of("boom", "other", "boom"), MobclickAgent.REPORTED_ERRORS);
    }

    @Test
    public void overlayCoversTheGameAndFadesOut() {
        // The overlay is the root's first child, its background made from the launcher_mask
        // drawable.
        View overlay = root.getChildAt(0);
        assertEquals(com.android.game.R.drawable.launcher_mask, shadowOf(overlay.getBackground()).getCreatedFromResId());
        OverlayHelper.getInstance().dismiss();
        // After 600 ms of looper time the fade has ended and the overlay is gone from the root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(-1, root.indexOfChild(overlay));
    }
}
