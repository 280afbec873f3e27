package app.dto;

import i.c_2;

import java.util.List;

import protocol.Message;

public class BillingConfig extends Message<PurchaseInfo.PurchaseWrapper> {

    public class PriceInfo {
        @c_2("")
        public float amount;
    }

    public static class ProductItem {
        @c_2("")
        public String name;
        @c_2("")
        public String product_id;
    }

    public static class ProductLists {
        @c_2("")
        public List<ProductItem> subscriptions;
        @c_2("")
        public List<ProductItem> inAppProducts;
    }

    public static class BaseState {
        @c_2("")
        public UserConfig userConfig = null;
        @c_2("")
        public String token = null;
    }

    public class UserConfig {
        @c_2("")
        public PriceInfo priceInfo;
        @c_2("")
        public ProductLists productLists;
    }
}
