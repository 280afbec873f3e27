/*
 * Request carrying a product sku, an order id and a package name; the constructor sets the command
 * and an empty Data for callers to fill.
 */
package app.request;

import protocol.ClientMessages;
import protocol.Message;
import serialization.JsonName;

public class PurchaseRequest extends Message<PurchaseRequest.Data> {

    public static class Data {
        @JsonName("")
        public String sku;
        @JsonName("")
        public String orderId;
        @JsonName("")
        public String packageName;
    }

    public PurchaseRequest() {
        command = ClientMessages.C2S_ECHO;
        data = new Data();
    }
}
