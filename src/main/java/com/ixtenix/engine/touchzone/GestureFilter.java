/*
 * SwipeGesture only checks whether a filter is set, to decide whether events are delayed.
 */
package com.ixtenix.engine.touchzone;

public interface GestureFilter {
}
