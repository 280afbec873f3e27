/*
 * Server message whose body wraps a purchase snapshot: a list of purchases plus version code,
 * ratio, threshold and a changed flag. merge applies a partial update, using sentinel defaults to
 * tell which fields were sent. A Purchase's identity is its id alone, and it checks its own expiry
 * against SessionTimer's server clock.
 */
package app.dto;

import android.text.TextUtils;

import app.billing.SessionTimer;
import strings.StringDecoder;

import serialization.JsonName;

import java.util.List;

import protocol.Message;

public class PurchaseInfo extends Message<PurchaseInfo.PurchaseWrapper> {

    public class PurchaseSnapshot {
        @JsonName("")
        public String orderId;
        @JsonName("")
        public List<Purchase> purchases;
        @JsonName("")
        public int versionCode = Integer.MIN_VALUE;
        @JsonName("")
        public float ratio = 0f;
        @JsonName("")
        public float threshold = -1f;
        @JsonName("")
        public boolean changed;

        /**
         * Copies a field from other only when it was set: a non-null list, a versionCode other
         * than MIN_VALUE, a non-zero ratio, or a threshold of zero or more. changed always takes
         * other's value, and orderId is never merged. Example: other.threshold -1 keeps the
         * current value, while 0 overwrites it.
         */
        public void merge(PurchaseSnapshot other) {
            if (null != other.purchases) {
                this.purchases = other.purchases;
            }
            if (Integer.MIN_VALUE != other.versionCode) {
                this.versionCode = other.versionCode;
            }
            if (0 != other.ratio) {
                this.ratio = other.ratio;
            }
            if (other.changed != this.changed) {
                this.changed = other.changed;
            }
            if (0 <= other.threshold) {
                this.threshold = other.threshold;
            }
        }
    }

    public class PurchaseWrapper {
        @JsonName("")
        public PurchaseSnapshot snapshot;
    }

    public class Purchase {
        @JsonName("")
        public String id;
        @JsonName("")
        public String orderId;
        @JsonName("")
        public String name;
        @JsonName("")
        public int count;
        @JsonName("")
        public int expireTimeSeconds;

        /**
         * An expiry of zero means the purchase never expires. Otherwise it is valid while server
         * time is strictly before the expiry. Example: 1000 s is valid at 999,999 ms and invalid
         * at 1,000,000 ms.
         */
        public boolean isValid() {
            if (0 == expireTimeSeconds) {
                return true;
            }
            long nowMillis = SessionTimer.getInstance().getServerTimeMillis();
            long expireTimeMillis = expireTimeSeconds * 1000L;
            return nowMillis < expireTimeMillis;
        }

        /**
         * Decides by id prefix; id must be non-null or this throws.
         */
        public boolean isSubscription() {
            return id.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }

        /**
         * Equality and hashCode both use only the id, so collections treat two purchases with the
         * same id as one entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            return TextUtils.equals(((Purchase) o).id, id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
