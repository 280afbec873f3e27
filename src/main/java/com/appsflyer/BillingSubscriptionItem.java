/*
 * Plain holder of a subscription's id and its expiry time.
 */
package com.appsflyer;

public class BillingSubscriptionItem {
    public String id;
    public long expireTime;
}
