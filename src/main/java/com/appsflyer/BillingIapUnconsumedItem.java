/*
 * Plain holder of an in-app item's id and order id.
 */
package com.appsflyer;

public class BillingIapUnconsumedItem {
    public String id;
    public String orderId;
}
