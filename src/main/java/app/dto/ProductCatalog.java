package app.dto;

import i.c_2;

import protocol.Message;

public class ProductCatalog extends Message<ProductCatalog.Payload> {

    public static class AssetRef {
        @c_2("")
        public int count;
        @c_2("")
        public String key;
        @c_2("")
        public String name;
        @c_2("")
        public int index;
    }

    public static class Payload {
        @c_2("")
        public AssetRef asset;
        @c_2("")
        public String tag;
        @c_2("")
        public Object data;
        @c_2("")
        public boolean enabled;
        @c_2("")
        public String region;
        @c_2("")
        public AssetInfo info;
        @c_2("")
        public String description;
        @c_2("")
        public String checksum;
        @c_2("")
        public Object extra;
        @c_2("")
        public int offset;
        @c_2("")
        public Object meta;
        @c_2("")
        public String locale;
        @c_2("")
        public int length;
        @c_2("")
        public int size;
        @c_2("")
        public int flags;
        @c_2("")
        public int retries;
        @c_2("")
        public String title;
        @c_2("")
        public int priority;
        @c_2("")
        public String uid;
        @c_2("")
        public String kind;
        @c_2("")
        public String label;
        @c_2("")
        public BillingConfig.UserConfig userConfig;
        @c_2("")
        public PurchaseInfo.PurchaseSnapshot snapshot = null;
        @c_2("")
        public String source;
        @c_2("")
        public int timeout;
    }

    public static class AssetInfo {
        @c_2("")
        public String md5;
        @c_2("")
        public String url;
        @c_2("")
        public boolean preload;
        @c_2("")
        public String version;
        @c_2("")
        public boolean verified;
        @c_2("")
        public boolean cached;
        @c_2("")
        public String encoding;
        @c_2("")
        public String name;
    }

}
