/*
 * Server message whose body holds only an error message string.
 */
package app.dto;

import serialization.JsonName;

import protocol.Message;

public class ErrorResponse extends Message<ErrorResponse.ErrorBody> {

    public static class ErrorBody {
        @JsonName("")
        public String message;
    }
}
