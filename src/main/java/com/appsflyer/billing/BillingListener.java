package com.appsflyer.billing;

/** What the store's billing SDK reports. */
public interface BillingListener {

    void onBillingSubscribePurchased(String purchaseData);

    void onBillingIapPurchased(String id, String orderId);

    void onBillingQueryItemDetailsFinished();
}
