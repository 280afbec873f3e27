/*
 * Plain holder of a product's id, type, price and original price.
 */
package com.appsflyer;

public class BillingItemDetails {
    public String id;
    public String type;
    public String price;
    public String originalPrice;
}
