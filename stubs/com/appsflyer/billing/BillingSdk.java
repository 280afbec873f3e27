// Stand-in for the store's billing SDK. It answers unpaid: no product has a price and nothing is bought,
// except what a test's own setPrice or addPurchase call sets.
package com.appsflyer.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingSdk {
    private static BillingListener listener;
    private static final Map<String, String[]> prices = new HashMap<>();
    private static final Map<String, String> purchases = new LinkedHashMap<>();

    public static void init(Activity activity, BillingListener billingListener) {
        listener = billingListener;
    }

    public static boolean isBillingInitSuccess() {
        return null != listener;
    }

    public static void onLoginSuccess(String uid) {
    }

    public static void queryProductDetails(String[] products, String[] subscriptions) {
        listener.onBillingQueryItemDetailsFinished();
    }

    /** Reports each in-app purchase: order id to product id. */
    public static void queryPurchaseHistory() {
        for (Map.Entry<String, String> purchase : purchases.entrySet()) {
            listener.onBillingIapPurchased(purchase.getValue(), purchase.getKey());
        }
    }

    public static String getProductPrice(String id) {
        return prices.containsKey(id) ? prices.get(id)[0] : "";
    }

    public static String getProductOriginalPrice(String id) {
        return prices.containsKey(id) ? prices.get(id)[1] : "";
    }

    /** A test's own call. */
    public static void setPrice(String id, String price, String originalPrice) {
        prices.put(id, new String[]{price, originalPrice});
    }

    /** A test's own call. */
    public static void addPurchase(String id, String orderId) {
        purchases.put(orderId, id);
    }
}
