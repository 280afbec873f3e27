package app.dto;

import android.text.TextUtils;

import app.billing.SessionTimer;
import app.util.StringDecoder;

import i.c_2;

import java.util.List;

import protocol.Message;

public class PurchaseInfo extends Message<PurchaseInfo.PurchaseWrapper> {

    public class PurchaseSnapshot {
        @c_2("")
        public String orderId;
        @c_2("")
        public List<Purchase> purchases;
        @c_2("")
        public int versionCode = Integer.MIN_VALUE;
        @c_2("")
        public float ratio = 0f;
        @c_2("")
        public float threshold = -1f;
        @c_2("")
        public boolean changed;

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
        @c_2("")
        public PurchaseSnapshot snapshot;
    }

    public class Purchase {
        @c_2("")
        public String id;
        @c_2("")
        public String orderId;
        @c_2("")
        public String name;
        @c_2("")
        public int count;
        @c_2("")
        public int expireTimeSeconds;

        public boolean isValid() {
            if (0 == expireTimeSeconds) {
                return true;
            }
            long nowMillis = SessionTimer.getInstance().getServerTimeMillis();
            long expireTimeMillis = expireTimeSeconds * 1000L;
            return nowMillis < expireTimeMillis;
        }

        public boolean isSubscription() {
            return id.startsWith(StringDecoder.decode(new byte[]{}, ""));
        }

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
