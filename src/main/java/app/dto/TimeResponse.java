package app.dto;

import i.c_2;

import protocol.Message;

public class TimeResponse extends Message<TimeResponse.TimeBody> {

    public static class TimeBody {
        @c_2("")
        public int time;
    }
}
