/*
 * Server message body that pairs an integer status with a single Purchase.
 */
package app.dto;

import serialization.JsonName;

import protocol.Message;

public class ResultResponse extends Message<ResultResponse.ResultBody> {

    public static class ResultBody {
        @JsonName("")
        public int status;
        @JsonName("")
        public PurchaseInfo.Purchase purchase;
    }

}
