/*
 * Posted by SwipeGesture.queueEvent and run 200 ms later, it fires the queue head only if that
 * head is at least 200 ms old and was not created within 200 ms after lastEventTime.
 */
package com.ixtenix.engine.touchzone;

// Fires the first pending swipe event once its delay has passed
final class SwipeTimeoutTask implements Runnable {

    // ********************************************************************************
    // * Variables

    final SwipeGesture owner;

    // ********************************************************************************
    // * Functions

    SwipeTimeoutTask(SwipeGesture owner) {
        this.owner = owner;
        return;
    }

    @Override
    public final void run() {
        long now;
        GestureEvent head;

        now = System.currentTimeMillis();
        if (owner.pendingEvents.size() == 0) {
        } else {
            head = owner.pendingEvents.getFirst();
            if (now - head.getTimestamp() >= 200) {
                // Clearing drops every later queued event too, so at most one fires per check.
                owner.pendingEvents.clear();
                // Example: lastEventTime 1000 and head at 1150 gives 150, so nothing fires; a head
                // at 1250 fires.
                if (head.getTimestamp() - owner.lastEventTime <= 200) {
                } else {
                    head.fire();
                }
            }
        }
        return;
    }
}
