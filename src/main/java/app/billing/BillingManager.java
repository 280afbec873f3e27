/*
 * Connects a billing SDK, the app's WebSocket server and an event bus. start registers this object
 * as the SDK listener and subscribes to message, socket-state and login events. A socket connect
 * triggers product-detail and purchase-history queries, and a login pushes the server's purchase
 * snapshot to the bridge. SDK purchase callbacks become server requests. Subscriptions whose
 * expiry has not passed are kept in an in-memory pending list, which a server message prunes.
 * Consumed in-app order ids are stored in a JSON file so each is reported once while the snapshot
 * still lists it; expiry checks use SessionTimer's server clock.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;
import com.appsflyer.LogTools;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.appsflyer.publish.AppContextHolder;
import com.appsflyer.socket.WebSocketClient;
import com.google.gson.reflect.TypeToken;

import app.device.DeviceUtils;
import app.dto.BillingConfig;
import app.dto.PurchaseInfo;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.request.BillingRequest;
import app.request.PurchaseRequest;
import app.request.SubscriptionRequest;
import app.settings.ConfigStore;
import app.settings.ConversionState;
import app.settings.UserStore;
import strings.StringDecoder;
import protocol.EventMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements BillingListener, EventListener {

    /**
     * Created on the first getInstance call; every caller shares this one manager and its pending
     * list.
     */
    private static BillingManager instance;
    /**
     * Holds subscriptions whose expiry was not yet past when recorded. Purchase.equals compares
     * ids only, so updatePurchase's remove-then-add keeps at most one entry per id, replaced by
     * the newest object.
     */
    private final List<PurchaseInfo.Purchase> pendingPurchases = new LinkedList<>();
    /**
     * Set by queryProducts on each socket connect; the item-details callback reads it and does
     * nothing while it is null.
     */
    public BillingConfig.ProductLists cachedProductLists;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Order ids already recorded are skipped. Otherwise a SubscriptionRequest with the order id is
     * sent, and the id is recorded only if send reports success. A failed send leaves the id
     * eligible for a later call. Example: with stored {"o1"}, a call with "o1" returns at once,
     * and a call with "o2" sends and stores {"o1","o2"}.
     */
    public void consumeBillingIapPurchase(String orderId) {
        HashSet<String> consumedIds = loadConsumedIds();
        if (consumedIds.contains(orderId)) {
            return;
        }

        SubscriptionRequest request = new SubscriptionRequest();
        request.data.orderId = orderId;

        if (WebSocketClient.getInstance().send(request)) {
            consumedIds.add(orderId);
            saveConsumedIds(consumedIds);
        }
    }

    /**
     * Any read or parse exception gives an empty set, and so does a null Gson result, such as for
     * empty content. Callers therefore never receive null.
     */
    private HashSet<String> loadConsumedIds() {
        try {
            String raw = DeviceUtils.readFile(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), true);
            HashSet<String> ids = GameSdk.getGson().fromJson(raw, new TypeToken<Set<String>>() {
            }.getType());
            return null == ids ? new HashSet<String>() : ids;
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Writes the set as JSON to the same file read by loadConsumedIds. Any exception is turned
     * into a false result; the callers here ignore that result.
     */
    private boolean saveConsumedIds(HashSet<String> ids) {
        try {
            DeviceUtils.writeFile(AppContextHolder.getContext(), StringDecoder.decode(new byte[]{}, ""), GameSdk.getGson().toJson(ids), true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void init() {
    }

    /**
     * Must run before SDK callbacks or bus events are expected. onEvent only acts on the three
     * event types registered here.
     */
    public void start(Activity activity) {
        BillingSdk.init(activity, this);
        EventBus.getInstance().register(this, EventType.MESSAGE);
        EventBus.getInstance().register(this, EventType.SOCKET_STATE);
        EventBus.getInstance().register(this, EventType.LOGIN);
    }

    /**
     * Converts the expiry from seconds to milliseconds and compares it with server time. If the
     * expiry is at or after now, the purchase is kept. Example: expireTimeSeconds 1000 gives
     * 1,000,000 ms; at server time 999,999 it is kept, and at 1,000,001 it is only logged. An
     * older pending entry with the same id is left untouched in the expired case.
     */
    private void updatePurchase(PurchaseInfo.Purchase purchase) {
        long now = SessionTimer.getInstance().getServerTimeMillis();
        // The 1000L factor makes the multiplication happen in long, so large second counts cannot
        // overflow int.
        long expire = purchase.expireTimeSeconds * 1000L;
        if (expire >= now) {
            pendingPurchases.remove(purchase);
            pendingPurchases.add(purchase);
            LogTools.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.id);
        } else {
            LogTools.d(TAG, StringDecoder.decode(new byte[]{}, "") + purchase.id);
        }
    }

    @Override
    public void onBillingSubscribePurchased(String purchaseData) {
        try {
            JSONObject json = new JSONObject(purchaseData);
            String id = json.getString(StringDecoder.decode(new byte[]{18, 17, 10, 7, 68, 80, 22, 42, 1}, ""));
            List<PurchaseInfo.Purchase> cachedPurchases = ConversionState.getInstance().snapshot.purchases;

            if (null == cachedPurchases || 0 == cachedPurchases.size()) {
                sendBillingRequest(json);
            } else {
                PurchaseInfo.Purchase purchase = findPurchase(id);

                if (null == purchase) {
                    sendBillingRequest(json);
                } else {
                    // This is the same test as in updatePurchase, so a purchase reaching the else
                    // branch is always kept in the pending list.
                    long now = SessionTimer.getInstance().getServerTimeMillis();
                    long expire = purchase.expireTimeSeconds * 1000L;
                    if (expire < now) {
                        sendBillingRequest(json);
                    } else {
                        updatePurchase(purchase);
                    }
                }
            }

            LogTools.d(TAG, StringDecoder.decode(new byte[]{}, "")
                    + (null == cachedPurchases || 0 == cachedPurchases.size()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingIapPurchased(String id, String orderId) {
        PurchaseRequest request = new PurchaseRequest();
        request.data.sku = id;
        request.data.orderId = orderId;
        request.data.packageName = AppContextHolder.getContext().getPackageName();

        WebSocketClient.getInstance().send(request);
    }

    @Override
    public void onBillingQueryItemDetailsFinished() {
        if (null == cachedProductLists) {
            return;
        }

        // inapp
        List<BillingConfig.ProductItem> iaps = cachedProductLists.inAppProducts;
        if (null != iaps) {
            List<BillingItemDetails> detailsList = new LinkedList<>();
            for (BillingConfig.ProductItem iap : iaps) {
                BillingItemDetails details = new BillingItemDetails();
                details.id = iap.product_id;
                details.price = BillingSdk.getProductPrice(iap.product_id);
                details.originalPrice = BillingSdk.getProductOriginalPrice(iap.product_id);
                details.type = StringDecoder.decode(new byte[]{}, "");

                detailsList.add(details);
            }
            com.appsflyer.plugin.BridgeHolder.getBridge().sendIapProductDetails(detailsList);
        }

        // subscription
        List<BillingConfig.ProductItem> subscriptions = cachedProductLists.subscriptions;
        if (null != subscriptions) {
            List<BillingItemDetails> detailsList = new LinkedList<>();
            for (BillingConfig.ProductItem iap : subscriptions) {
                BillingItemDetails details = new BillingItemDetails();
                details.id = iap.product_id;
                details.price = BillingSdk.getProductPrice(iap.product_id);
                details.originalPrice = BillingSdk.getProductOriginalPrice(iap.product_id);
                details.type = StringDecoder.decode(new byte[]{}, "");

                detailsList.add(details);
            }
            com.appsflyer.plugin.BridgeHolder.getBridge().sendSubscriptionProductDetails(detailsList);
        }
    }

    public boolean isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    /**
     * Only CONNECTED triggers work; every other state is ignored.
     */
    private void handleSocketState(WebSocketClient.SocketState state) {
        switch (state) {
            case CONNECTED:
                queryProducts();
                break;
        }
    }

    /**
     * Caches the configured product lists and turns each one into an array of product ids. Absent
     * lists are passed as null. The SDK is then given the logged-in uid before the detail query is
     * made. Example: subscriptions [a, b] with inAppProducts null queries products = null and
     * subscriptionProducts = {"a","b"}. The purchase-history query runs even when there are no
     * product lists.
     */
    private void queryProducts() {
        BillingConfig.UserConfig data = ConfigStore.getInstance().getConfig().userConfig;
        cachedProductLists = data.productLists;
        if (null != cachedProductLists) {
            String[] subscriptionProducts = null;
            if (null != cachedProductLists.subscriptions) {
                subscriptionProducts = new String[cachedProductLists.subscriptions.size()];
                for (int i = 0; i < cachedProductLists.subscriptions.size(); i++) {
                    subscriptionProducts[i] = cachedProductLists.subscriptions.get(i).product_id;
                }
            }

            String[] products = null;
            if (null != cachedProductLists.inAppProducts) {
                products = new String[cachedProductLists.inAppProducts.size()];
                for (int i = 0; i < cachedProductLists.inAppProducts.size(); i++) {
                    products[i] = cachedProductLists.inAppProducts.get(i).product_id;
                }
            }

            BillingSdk.onLoginSuccess(UserStore.getInstance().getUser().uid);
            BillingSdk.queryProductDetails(products, subscriptionProducts);
        }

        BillingSdk.queryPurchaseHistory();
    }

    /**
     * Copies four fields from the purchase JSON. optString turns any absent key into an empty
     * string, so a partial payload is still sent instead of throwing.
     */
    private void sendBillingRequest(JSONObject json) {
        BillingRequest request = new BillingRequest();
        request.data.orderId = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.packageName = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.purchaseToken = json.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.signature = json.optString(StringDecoder.decode(new byte[]{}, ""), "");

        WebSocketClient.getInstance().send(request);
    }

    /**
     * Scans the snapshot in order and returns the first purchase whose id matches;
     * TextUtils.equals treats two nulls as equal. Returns null when the list is null, empty or has
     * no match.
     */
    PurchaseInfo.Purchase findPurchase(String id) {
        List<PurchaseInfo.Purchase> snapshotPurchases = ConversionState.getInstance().snapshot.purchases;
        if (null != snapshotPurchases && 0 != snapshotPurchases.size()) {
            for (PurchaseInfo.Purchase p : snapshotPurchases) {
                if (TextUtils.equals(p.id, id)) {
                    return p;
                }
            }
        }
        return null;
    }

    public void onSessionEvent(int event) {
    }

    @Override
    public void onEvent(EventType type, Object data) {
        switch (type) {
            case MESSAGE:
                dispatchMessage((EventMessage) data);
                break;
            case SOCKET_STATE:
                handleSocketState((WebSocketClient.SocketState) data);
                break;
            case LOGIN:
                syncPurchases();
                break;
        }
    }

    /**
     * Splits the snapshot into subscriptions, with expiry converted to milliseconds and
     * re-recorded in the pending list, and unconsumed in-app items. It then trims the consumed-id
     * file to the in-app order ids the snapshot still lists. Both lists go to the bridge even when
     * empty. A null purchase list does nothing.
     */
    private void syncPurchases() {
        List<PurchaseInfo.Purchase> purchases = ConversionState.getInstance().snapshot.purchases;
        if (null != purchases) {
            List<BillingSubscriptionItem> subscriptions = new LinkedList<>();
            List<BillingIapUnconsumedItem> unconsumedItems = new LinkedList<>();

            Set<String> orderIds = new HashSet<>();
            for (PurchaseInfo.Purchase p : purchases) {
                if (p.isSubscription()) {
                    BillingSubscriptionItem item = new BillingSubscriptionItem();
                    item.id = p.id;
                    item.expireTime = p.expireTimeSeconds * 1000L;
                    subscriptions.add(item);

                    updatePurchase(p);
                } else {
                    BillingIapUnconsumedItem item = new BillingIapUnconsumedItem();
                    item.id = p.id;
                    item.orderId = p.orderId;
                    unconsumedItems.add(item);

                    orderIds.add(p.orderId);
                }
            }

            // Example: with stored {o1, o2} and snapshot in-app orders {o2, o3}, the file becomes
            // {o2}. Removal goes through the iterator because removing from the set while looping
            // over it would throw.
            HashSet<String> consumedOrderIds = loadConsumedIds();
            Iterator<String> iterator = consumedOrderIds.iterator();
            while (iterator.hasNext()) {
                String orderId = iterator.next();
                if (!orderIds.contains(orderId)) {
                    iterator.remove();
                }
            }
            saveConsumedIds(consumedOrderIds);

            com.appsflyer.plugin.BridgeHolder.getBridge().sendIapUnconsumedItems(unconsumedItems);
            com.appsflyer.plugin.BridgeHolder.getBridge().sendSubscriptions(subscriptions);
        }
    }

    /**
     * Uses a two-step string switch: hashCode picks a candidate case, equals confirms it, and c
     * selects the handler. If a hash matches but the string differs, c keeps the sentinel and no
     * handler runs.
     */
    private void dispatchMessage(EventMessage message) {
        String identifier = message.type;
        // 65535 is the largest char value and serves as the no-match marker.
        char c = 65535;
        switch (identifier.hashCode()) {
            case -2143118239:
                if (identifier.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    c = 2;
                    break;
                }
                break;
            case -181021032:
                if (identifier.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    c = 0;
                    break;
                }
                break;
            case 1055950126:
                if (identifier.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    c = 1;
                    break;
                }
                break;
            case 2058727989:
                if (identifier.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    c = 3;
                    break;
                }
                break;
        }
        switch (c) {
            case 2:
                pruneExpiredPurchases(message.payload);
                break;
            case 3:
                checkSessionPayload(message);
                break;
            case 0:
                checkAuthPayload(message);
                break;
        }
    }

    private void checkAuthPayload(EventMessage message) {
        try {
            JSONObject json = new JSONObject(message.payload);
            if (json.has(StringDecoder.decode(new byte[]{}, ""))) {
            }
        } catch (JSONException e) {
        }
    }

    private void checkSessionPayload(EventMessage message) {
        try {
            JSONObject json = new JSONObject(message.payload);
            if (json.has(StringDecoder.decode(new byte[]{}, ""))) {
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns early when the payload JSON has the checked key; unparsable JSON falls through to
     * pruning. Each pending purchase whose expiry is before server time is removed through the
     * iterator. If any were removed, the purchase history is queried again.
     */
    private void pruneExpiredPurchases(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            if (json.has(StringDecoder.decode(new byte[]{}, ""))) {
                return;
            }
        } catch (JSONException e) {
        }

        boolean invalid = false;
        Iterator<PurchaseInfo.Purchase> iterator = pendingPurchases.iterator();
        while (iterator.hasNext()) {
            PurchaseInfo.Purchase purchase = iterator.next();
            long now = SessionTimer.getInstance().getServerTimeMillis();
            long expire = purchase.expireTimeSeconds * 1000L;
            if (expire < now) {
                iterator.remove();
                invalid = true;
            }
        }

        if (invalid) {
            BillingSdk.queryPurchaseHistory();
        }
    }
}
