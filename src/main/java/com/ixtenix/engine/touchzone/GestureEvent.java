/*
 * Base for named gesture events that record their creation time in milliseconds and define fire();
 * SwipeGesture compares queued events by name and ages them by these timestamps.
 */
package com.ixtenix.engine.touchzone;

public abstract class GestureEvent {

    // ********************************************************************************
    // * Variables

    private long timestamp;
    private String name;

    // ********************************************************************************
    // * Functions

    public GestureEvent(String name) {
        this.timestamp = System.currentTimeMillis();
        this.name = name;
        return;
    }

    @Override
    public final boolean equals(Object event) {
        // Two events with the same name are equal whatever their type or time, which is how
        // queueEvent treats a repeated swipe as the same event.
        return ((GestureEvent) event).name.equals(this.name);
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final String getName() {
        return this.name;
    }

    public abstract void fire();
}
