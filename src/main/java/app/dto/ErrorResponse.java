package app.dto;

import i.c_2;

import protocol.Message;

public class ErrorResponse extends Message<ErrorResponse.ErrorBody> {

    public static class ErrorBody {
        @c_2("")
        public String message;
    }
}
