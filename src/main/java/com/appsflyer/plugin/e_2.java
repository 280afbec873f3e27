package com.appsflyer.plugin;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;

import java.util.List;

/** The engine bridge: sends events to the game. */
public abstract class e_2 {

    /** Sends one event, with its JSON, to the game. */
    protected abstract void d(String eventName, String jsonData);

    /** In-app product details. */
    public void a(List<BillingItemDetails> products) {
        d("onIapProductDetails", GameSdk.getGson().b(products));
    }

    /** In-app items bought and not yet consumed. */
    public void b(List<BillingIapUnconsumedItem> items) {
        d("onIapUnconsumedItems", GameSdk.getGson().b(items));
    }

    /** Subscription product details. */
    public void c(List<BillingItemDetails> skuDetails) {
        d("onSubscriptionProductDetails", GameSdk.getGson().b(skuDetails));
    }

    /** The user's subscriptions. */
    public void d(List<BillingSubscriptionItem> subs) {
        d("onSubscriptions", GameSdk.getGson().b(subs));
    }
}
