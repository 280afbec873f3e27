/*
 * Delivers engine-bridge and billing events to Unity by calling UnitySendMessage on one fixed
 * receiver object. Each billing callback serializes its list with a matching helper and hands the
 * result to sendEvent, which drops everything until GameState reports ready. Product details and
 * subscription product details share one serializer and differ only in the event name.
 */
package app.unity;

import android.util.Log;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.EngineBridge;
import com.appsflyer.plugin.GameState;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public class UnityEventBridge extends EngineBridge {

    private final String receiverName = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void sendEvent(String name, String jsonData) {
        // Events sent before readiness are logged and discarded, not queued.
        if (!GameState.getInstance().ready) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The event name becomes the method invoked on the receiver object, and jsonData is its
        // single string argument.
        UnityPlayer.UnitySendMessage(receiverName, name, jsonData);
    }

    @Override
    public void sendIapProductDetails(List<BillingItemDetails> products) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), toProductJson(products));
    }

    @Override
    public void sendIapUnconsumedItems(List<BillingIapUnconsumedItem> items) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), toUnconsumedJson(items));
    }

    @Override
    public void sendSubscriptionProductDetails(List<BillingItemDetails> skuDetails) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), toProductJson(skuDetails));
    }

    @Override
    public void sendSubscriptions(List<BillingSubscriptionItem> subs) {
        sendEvent(StringDecoder.decode(new byte[]{}, ""), toSubscriptionJson(subs));
    }

    // JSON serialization helpers
    private String toProductJson(List<BillingItemDetails> products) {
        // Each array element is a JSON object already converted to a string, so the result is an
        // array of strings such as ["{...}"]. The receiver has to parse both the array and each
        // element.
        try {
            JSONArray productArray = new JSONArray();
            for (BillingItemDetails product : products) {
                JSONObject productObj = new JSONObject();
                productObj.put(StringDecoder.decode(new byte[]{}, ""), product.id);
                productObj.put(StringDecoder.decode(new byte[]{}, ""), product.type);
                productObj.put(StringDecoder.decode(new byte[]{}, ""), product.price);
                productObj.put(StringDecoder.decode(new byte[]{}, ""), product.originalPrice);
                productArray.put(productObj.toString());
            }
            return productArray.toString();
        } catch (Exception e) {
            // On a JSON error, or on a null list that fails in the loop, the stack trace is
            // printed and an empty string is sent instead of an array.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same shape as toProductJson, but each object is built only from the item's id and orderId.
     */
    private String toUnconsumedJson(List<BillingIapUnconsumedItem> items) {
        try {
            JSONArray itemArray = new JSONArray();
            for (BillingIapUnconsumedItem item : items) {
                JSONObject itemObj = new JSONObject();
                itemObj.put(StringDecoder.decode(new byte[]{}, ""), item.id);
                itemObj.put(StringDecoder.decode(new byte[]{}, ""), item.orderId);
                itemArray.put(itemObj.toString());
            }
            return itemArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Like toUnconsumedJson, with id and expireTime for each subscription; an empty list yields
     * "[]".
     */
    private String toSubscriptionJson(List<BillingSubscriptionItem> subs) {
        try {
            JSONArray subArray = new JSONArray();
            for (BillingSubscriptionItem sub : subs) {
                JSONObject subObj = new JSONObject();
                subObj.put(StringDecoder.decode(new byte[]{}, ""), sub.id);
                subObj.put(StringDecoder.decode(new byte[]{}, ""), sub.expireTime);
                subArray.put(subObj.toString());
            }
            return subArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
