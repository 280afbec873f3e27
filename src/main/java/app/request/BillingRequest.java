/*
 * Request carrying one purchase's order id, package name, purchase token and signature; the
 * constructor sets the command and an empty Data whose fields callers fill before sending.
 */
package app.request;

import protocol.ClientMessages;
import protocol.Message;
import serialization.JsonName;

public class BillingRequest extends Message<BillingRequest.Data> {

    public static class Data {
        @JsonName("")
        public String orderId;
        @JsonName("")
        public String packageName;
        @JsonName("")
        public String purchaseToken;
        @JsonName("")
        public String signature;
    }

    public BillingRequest() {
        command = ClientMessages.C2S_ECHO;
        data = new Data();
    }
}
