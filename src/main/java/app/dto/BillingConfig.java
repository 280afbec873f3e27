/*
 * JSON model of the server's billing configuration. A user config carries price info and product
 * lists split into subscriptions and in-app products, each item having a name and product id.
 * BaseState pairs that user config with a token. Each field's JSON key is set by its @JsonName.
 */
package app.dto;

import serialization.JsonName;

import java.util.List;

import protocol.Message;

public class BillingConfig extends Message<PurchaseInfo.PurchaseWrapper> {

    public class PriceInfo {
        @JsonName("")
        public float amount;
    }

    public static class ProductItem {
        @JsonName("")
        public String name;
        @JsonName("")
        public String product_id;
    }

    /**
     * Either list may be null; BillingManager skips a null list when querying and reporting
     * products.
     */
    public static class ProductLists {
        @JsonName("")
        public List<ProductItem> subscriptions;
        @JsonName("")
        public List<ProductItem> inAppProducts;
    }

    public static class BaseState {
        @JsonName("")
        public UserConfig userConfig = null;
        @JsonName("")
        public String token = null;
    }

    public class UserConfig {
        @JsonName("")
        public PriceInfo priceInfo;
        @JsonName("")
        public ProductLists productLists;
    }
}
