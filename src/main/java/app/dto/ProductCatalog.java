/*
 * Server message model whose payload combines an asset reference, asset download details, a user
 * config and a purchase snapshot with many scalar fields. Each field is bound to its JSON key
 * through @JsonName. Fields the message omits keep their Java defaults unless an initializer is
 * given.
 */
package app.dto;

import serialization.JsonName;

import protocol.Message;

public class ProductCatalog extends Message<ProductCatalog.Payload> {

    /**
     * Identifies an asset by key, name and index, with a count.
     */
    public static class AssetRef {
        @JsonName("")
        public int count;
        @JsonName("")
        public String key;
        @JsonName("")
        public String name;
        @JsonName("")
        public int index;
    }

    public static class Payload {
        @JsonName("")
        public AssetRef asset;
        @JsonName("")
        public String tag;
        /**
         * Typed as Object, so data, extra and meta hold whatever structure the parser builds for
         * those keys.
         */
        @JsonName("")
        public Object data;
        @JsonName("")
        public boolean enabled;
        @JsonName("")
        public String region;
        @JsonName("")
        public AssetInfo info;
        @JsonName("")
        public String description;
        @JsonName("")
        public String checksum;
        @JsonName("")
        public Object extra;
        @JsonName("")
        public int offset;
        @JsonName("")
        public Object meta;
        @JsonName("")
        public String locale;
        @JsonName("")
        public int length;
        @JsonName("")
        public int size;
        @JsonName("")
        public int flags;
        @JsonName("")
        public int retries;
        @JsonName("")
        public String title;
        @JsonName("")
        public int priority;
        @JsonName("")
        public String uid;
        @JsonName("")
        public String kind;
        @JsonName("")
        public String label;
        /**
         * Uses the same UserConfig type whose product lists BillingManager reads.
         */
        @JsonName("")
        public BillingConfig.UserConfig userConfig;
        @JsonName("")
        public PurchaseInfo.PurchaseSnapshot snapshot = null;
        @JsonName("")
        public String source;
        @JsonName("")
        public int timeout;
    }

    /**
     * Download metadata for an asset: checksum, url, version, encoding and state flags.
     */
    public static class AssetInfo {
        @JsonName("")
        public String md5;
        @JsonName("")
        public String url;
        @JsonName("")
        public boolean preload;
        @JsonName("")
        public String version;
        @JsonName("")
        public boolean verified;
        @JsonName("")
        public boolean cached;
        @JsonName("")
        public String encoding;
        @JsonName("")
        public String name;
    }

}
