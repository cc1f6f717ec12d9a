/*
 * Immutable holder of one int code, passed with an event.
 */
package com.ixtenix.talkingfriends.event;

/**
 * The data of an event that carries a code (for event -8, which dialog answer it is).
 */
public class EventData {
    private final int code;

    public EventData(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
