package app.dto;

import i.c_2;

import protocol.Message;

public class ResultResponse extends Message<ResultResponse.ResultBody> {

    public static class ResultBody {
        @c_2("")
        public int status;
        @c_2("")
        public PurchaseInfo.Purchase purchase;
    }

}
