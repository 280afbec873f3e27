/*
 * Server message whose body carries an int time, which SessionTimer reads as seconds.
 */
package app.dto;

import serialization.JsonName;

import protocol.Message;

public class TimeResponse extends Message<TimeResponse.TimeBody> {

    public static class TimeBody {
        @JsonName("")
        public int time;
    }
}
