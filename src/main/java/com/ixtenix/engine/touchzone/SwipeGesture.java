/*
 * Recognizes four-way swipes and taps from a pointer's moves and reports them as directions to a
 * horizontal and a vertical SwipeListener. onMove measures each position against the stroke's
 * start point. Once the offset along the larger axis passes 20, it creates a direction event,
 * releases the pointer through the zone and restarts the stroke from the current point. Events
 * fire at once unless a filter is set; otherwise they are queued and SwipeTimeoutTask fires them
 * later. onEnd sends direction 0 to both listeners and clears the direction state.
 */
package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;

import java.util.LinkedList;

public final class SwipeGesture extends GestureHandler {

    // ********************************************************************************
    // * Variables

    protected SwipeListener horizontalListener;
    protected SwipeListener verticalListener;
    protected GestureFilter filter;
    /**
     * Time of the last differently named event that cleared the queue; SwipeTimeoutTask skips a
     * head created within 200 ms after it.
     */
    long lastEventTime;
    /**
     * Codes: 0 none or tap, 1 left, 2 right, 3 down, 4 up.
     */
    private int direction;
    private int lastDirection;
    LinkedList<GestureEvent> pendingEvents;
    /**
     * Set true in the constructor, which makes isNewDirection reject a direction equal to
     * lastDirection.
     */
    private boolean requireChange;

    // ********************************************************************************
    // * Functions

    public SwipeGesture(TouchZone zone, boolean weak) {
        super(zone);
        this.pendingEvents = new LinkedList<GestureEvent>();
        this.requireChange = true;
    }

    // Without a filter the event fires at once; otherwise it is queued and fired after a delay
    private void queueEvent(GestureEvent event) {
        GestureEvent head;

        if (this.filter == null) {
            event.fire();
            return;
        }
        // An event with a different name than the head clears the queue and records its time, and
        // is not queued itself; a tap, created with an empty name, is simply dropped and leaves
        // the queue as it was.
        if (pendingEvents.size() != 0) {
            head = pendingEvents.getFirst();
            if (!event.equals(head)) {
                if (!event.getName().equals("")) {
                    pendingEvents.clear();
                    lastEventTime = event.getTimestamp();
                }
                return;
            }
            // A same-named event more than 400 ms after the head removes that head first, e.g.
            // head at 0 and new at 450.
            if (event.getTimestamp() - head.getTimestamp() > 400) {
                pendingEvents.removeFirst();
            }
        }
        pendingEvents.add(event);
        // Each queued event schedules its own check 200 ms later, and the check fires only a head
        // at least 200 ms old, so some checks do nothing.
        zone.postDelayed(new SwipeTimeoutTask(this), 200);
        return;
    }

    @Override
    protected final void onMove(int pointerId, int action, int x, int y) {
        int xOffset;
        int yOffset;

        // A zero count marks the first move since release, end or cancel, so this point becomes
        // the stroke start.
        if (pointerCounts[pointerId] == 0) {
            startX[pointerId] = x;
            startY[pointerId] = y;
        }
        // An up action counts as a tap: it queues a TapEvent and sets direction 0, so a later
        // swipe in the same direction is new again.
        if (action != MotionEvent.ACTION_UP) {
            xOffset = x - startX[pointerId];
            yOffset = y - startY[pointerId];
            // The larger offset decides the axis, and ties go vertical; for example, x 25 and y
            // -30 give an up swipe (code 4).
            if (Math.abs(xOffset) > Math.abs(yOffset)) {
                if (xOffset > 20) {
                    direction = 2;
                    if (isNewDirection(2)) {
                        queueEvent(new RightSwipeEvent(this, "x+1"));
                        // Releasing through the zone runs onRelease on every handler in the chain
                        // and resets their move counts; super.onMove below raises this handler's
                        // count back to 1, so the new start point is kept.
                        zone.release(pointerId);
                        startX[pointerId] = x;
                        startY[pointerId] = y;
                    }
                } else if (xOffset < -20) {
                    direction = 1;
                    if (isNewDirection(1)) {
                        queueEvent(new LeftSwipeEvent(this, "x-1"));
                        zone.release(pointerId);
                        startX[pointerId] = x;
                        startY[pointerId] = y;
                    }
                }
            } else if (yOffset > 20) {
                direction = 3;
                if (isNewDirection(3)) {
                    queueEvent(new DownSwipeEvent(this, "y+1"));
                    zone.release(pointerId);
                    startX[pointerId] = x;
                    startY[pointerId] = y;
                }
            } else if (yOffset < -20) {
                direction = 4;
                if (isNewDirection(4)) {
                    queueEvent(new UpSwipeEvent(this, "y-1"));
                    zone.release(pointerId);
                    startX[pointerId] = x;
                    startY[pointerId] = y;
                }
            }
        } else {
            direction = 0;
            queueEvent(new TapEvent(this, ""));
        }
        // Counting after the checks keeps the count at zero throughout the first move.
        super.onMove(pointerId, action, x, y);
        // Saved after every move, including moves under the threshold, where direction keeps its
        // previous value; a drag that keeps going one way therefore sends a single event.
        lastDirection = direction;
        return;
    }

    @Override
    protected final void onCancel(int pointerId) {
        super.onCancel(pointerId);
        return;
    }

    @Override
    protected final void onEnd(int pointerId, int duration, int x, int y) {
        super.onEnd(pointerId, duration, x, y);
        // Direction 0 goes straight to the listeners, not through the queue, and a listener shared
        // by both axes is called once.
        if (horizontalListener != null) {
            horizontalListener.onDirection(0);
        }
        if (horizontalListener != verticalListener) {
            if (verticalListener != null) {
                verticalListener.onDirection(0);
            }
        }
        lastDirection = 0;
        direction = 0;
        return;
    }

    @Override
    protected final void onRelease(int pointerId) {
        super.onRelease(pointerId);
        return;
    }

    /**
     * Example: with lastDirection 2, another right move returns false, while a left move (1)
     * returns true.
     */
    private boolean isNewDirection(int i) {
        return !requireChange || i != lastDirection;
    }

    public final SwipeGesture setHorizontalListener(SwipeListener listener) {
        horizontalListener = listener;
        return this;
    }

    public final SwipeGesture setVerticalListener(SwipeListener listener) {
        verticalListener = listener;
        return this;
    }
}
