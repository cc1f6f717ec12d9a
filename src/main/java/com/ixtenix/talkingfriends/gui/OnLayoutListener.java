/*
 * Callback given a layout pass's changed flag and bounds, answering with a boolean.
 */
package com.ixtenix.talkingfriends.gui;

public interface OnLayoutListener {

    boolean onLayout(boolean changed, int left, int top, int right, int bottom);
}
