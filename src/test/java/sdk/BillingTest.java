/*
 * Runs BillingManager inside the example Cocos game under Robolectric, against a local GameServer
 * on StartExample.PORT that is seeded with StartExample.loginData(). The class setup gives
 * BillingSdk one priced product and one owned purchase before the server starts. Before each test
 * a fresh CocosGameActivity is built, and the test waits until the WebSocketClient singleton
 * reports CONNECTED. The checks read two logs: the text frames the server received, and the
 * strings handed to Cocos2dxJavascriptJavaBridge for evaluation. Both logs live in state shared by
 * every test in the class, and the checks look for a substring anywhere in them, so a match can
 * come from any earlier message.
 */
package sdk;

import static com.example.game.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.BillingItemDetails;
import com.appsflyer.billing.BillingSdk;
import com.appsflyer.plugin.BridgeHolder;
import com.appsflyer.plugin.GameState;
import com.appsflyer.socket.WebSocketClient;
import com.example.game.CocosGameActivity;
import com.example.game.GameApplication;
import com.example.game.StartExample;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import app.billing.BillingManager;
import app.settings.ConversionState;
import gameserver.GameServer;

/** BillingManager in the example Cocos game, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class BillingTest {

    /**
     * Created once per class and shared by every test; each test's activity connects to this same
     * server.
     */
    private static GameServer server;

    @BeforeClass
    public static void startServer() {
        // The second and third arguments become the price and originalPrice fields that the game
        // receives, as the first test's expected JSON shows ("$0.99" and "$1.99").
        BillingSdk.setPrice("coins.100", "$0.99", "$1.99");
        // An owned purchase that the game verifies on connect; it comes back at the server as sku
        // coins.100 with orderId GPA.9.
        BillingSdk.addPurchase("coins.100", "GPA.9");
        // Built and started in @BeforeClass so that it is already listening before any activity
        // tries to connect.
        server = new GameServer(StartExample.PORT, StartExample.loginData());
        server.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.stop();
    }

    @Before
    public void startGame() throws InterruptedException {
        // setup() drives the activity through create, start and resume, and the game's startup
        // opens the socket; the wait below holds the test until that connection is up.
        Robolectric.buildActivity(CocosGameActivity.class).setup();
        waitFor(() -> WebSocketClient.getInstance().getState() == WebSocketClient.SocketState.CONNECTED);
    }

    /**
     * True if any received frame contains text as a plain substring, so a fragment such as
     * "\"sku\"" is enough to match.
     */
    private static boolean serverReceived(String text) {
        return server.received.stream().anyMatch(r -> r.contains(text));
    }

    /**
     * The same substring search, over every string the bridge was asked to evaluate.
     */
    private static boolean gameReceived(String text) {
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().anyMatch(s -> s.contains(text));
    }

    @Test
    public void connectPassesProductDetailsAndVerifiesInAppPurchases() throws InterruptedException {
        // The first verify request reaching the server is the sync point; by then the product
        // details are expected to have already gone to the game.
        waitFor(() -> serverReceived("\"sku\""));
        assertTrue(gameReceived("{\"id\":\"coins.100\",\"type\":\"\",\"price\":\"$0.99\",\"originalPrice\":\"$1.99\"}"));
        // vip.week comes from the login config's product list, but BillingSdk was given no price
        // for it, so both of its price fields come out empty.
        assertTrue(gameReceived("{\"id\":\"vip.week\",\"type\":\"\",\"price\":\"\",\"originalPrice\":\"\"}"));
        // The verify request carries the product id, the order id from addPurchase and the app's
        // package name.
        assertTrue(serverReceived("{\"sku\":\"coins.100\",\"orderId\":\"GPA.9\",\"packageName\":\"com.android.game\"}"));
    }

    /**
     * vip.week is already a live purchase in the conversion snapshot, so buying it again sends
     * nothing, while vip.month does go to the server; once the live one has expired, vip.week is
     * sent as well.
     */
    @Test
    public void subscriptionPurchasesGoToTheServerUnlessLive() throws InterruptedException {
        // the purchase's keys are hidden strings as they stand: the empty key
        BillingManager.getInstance().onBillingSubscribePurchased("{\"\":\"vip.week\"}");
        BillingManager.getInstance().onBillingSubscribePurchased("{\"\":\"vip.month\"}");
        waitFor(() -> serverReceived("\"purchaseToken\":\"vip.month\""));
        assertTrue(serverReceived("\"purchaseToken\":\"vip.month\""));
        assertFalse(serverReceived("\"purchaseToken\":\"vip.week\""));

        // An expiry of 1 second lies far in the past on the server clock, so the first snapshot
        // purchase stops being valid and no longer blocks vip.week.
        ConversionState.getInstance().snapshot.purchases.get(0).expireTimeSeconds = 1;
        BillingManager.getInstance().onBillingSubscribePurchased("{\"\":\"vip.week\"}");
        waitFor(() -> serverReceived("\"purchaseToken\":\"vip.week\""));
        assertTrue(serverReceived("\"purchaseToken\":\"vip.week\""));

        // Input that is not JSON must be absorbed: the test fails if this call throws.
        BillingManager.getInstance().onBillingSubscribePurchased("not json");
    }

    @Test
    public void consumeSendsTheOrderIdToTheServer() throws InterruptedException {
        // The order id goes to the server nested as data.orderId; the expected fragment ends with
        // two closing braces, so data is the last field of the frame.
        BillingManager.getInstance().consumeBillingIapPurchase("GPA.7");
        waitFor(() -> serverReceived("\"data\":{\"orderId\":\"GPA.7\"}}"));
        assertTrue(serverReceived("\"data\":{\"orderId\":\"GPA.7\"}}"));
    }

    @Test
    public void bridgeSendsNothingBeforeTheGameIsReady() {
        BillingItemDetails details = new BillingItemDetails();
        details.id = "not.ready";
        // While ready is false, the details call must evaluate nothing. The count of exactly one
        // below shows that it is not replayed once ready turns true either.
        GameState.getInstance().ready = false;
        BridgeHolder.getBridge().sendIapProductDetails(Collections.singletonList(details));
        // ready is left true, since GameState is a singleton that other code reads after this
        // test.
        GameState.getInstance().ready = true;
        BridgeHolder.getBridge().sendIapProductDetails(Collections.singletonList(details));
        assertEquals(1, Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(s -> s.contains("not.ready")).count());
    }
}
