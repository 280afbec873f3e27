/*
 * Request carrying one subscription order id, in a Data the constructor creates empty.
 */
package app.request;

import protocol.ClientMessages;
import protocol.Message;
import serialization.JsonName;

public class SubscriptionRequest extends Message<SubscriptionRequest.Data> {

    public static class Data {
        @JsonName("")
        public String orderId;
    }

    public SubscriptionRequest() {
        command = ClientMessages.C2S_ECHO;
        data = new Data();
    }
}
