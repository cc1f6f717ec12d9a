/*
 * A single callback, onClose, which handleAction calls after starting an activity.
 */
package com.ixtenix.funnetworks.util;

/**
 * Told when the screen opened by an action is to close.
 */
public interface ActionCloseListener {
    void onClose();
}
