package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

/** The engine bridge: sends events to the game. */
public abstract class EngineBridge {

    /** Sends one event, with its JSON, to the game. */
    protected abstract void sendEvent(String eventName, String jsonData);

    /** In-app product details. */
    public void sendIapProductDetails(List<BillingItemDetails> products) {
        sendEvent("onIapProductDetails", GameSdk.getGson().toJson(products));
    }

    /** In-app items bought and not yet consumed. */
    public void sendIapUnconsumedItems(List<BillingIapUnconsumedItem> items) {
        sendEvent("onIapUnconsumedItems", GameSdk.getGson().toJson(items));
    }

    /** Subscription product details. */
    public void sendSubscriptionProductDetails(List<BillingItemDetails> skuDetails) {
        sendEvent("onSubscriptionProductDetails", GameSdk.getGson().toJson(skuDetails));
    }

    /** The user's subscriptions. */
    public void sendSubscriptions(List<BillingSubscriptionItem> subs) {
        sendEvent("onSubscriptions", GameSdk.getGson().toJson(subs));
    }
}
