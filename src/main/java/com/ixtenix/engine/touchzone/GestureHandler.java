/*
 * Base link of a chain of gesture handlers attached to a TouchZone: each callback first calls
 * DensityUtil.checkMainThread, then passes the call to the next handler, while keeping per-pointer
 * move counts. Subclasses read a count of zero as the first move of a stroke and record its start
 * point in startX and startY.
 */
package com.ixtenix.engine.touchzone;

import com.ixtenix.funnetworks.util.DensityUtil;

public class GestureHandler {

    // ********************************************************************************
    // * Variables

    protected GestureHandler next;
    protected TouchZone zone;
    /**
     * Indexed by pointer id and sized 10, so ids 0 to 9 are valid and a larger id throws
     * ArrayIndexOutOfBoundsException; zero means no move since the last release, end or cancel.
     */
    protected int[] pointerCounts;
    /**
     * Start of the current stroke per pointer; SwipeGesture moves it to the current point after
     * each recognized swipe.
     */
    protected int[] startX;
    protected int[] startY;

    // ********************************************************************************
    // * Functions

    public GestureHandler(TouchZone zone) {
        this.zone = zone;
        this.pointerCounts = new int[10];
        this.startX = new int[10];
        this.startY = new int[10];
        return;
    }

    protected void onMove(int pointerId, int action, int x, int y) {
        DensityUtil.checkMainThread();
        pointerCounts[pointerId]++;
        if (next != null) {
            next.onMove(pointerId, action, x, y);
        }
        return;
    }

    protected void onRelease(int pointerId) {
        DensityUtil.checkMainThread();
        if (next != null) {
            next.onRelease(pointerId);
        }
        pointerCounts[pointerId] = 0;
        return;
    }

    protected void onEnd(int pointerId, int duration, int x, int y) {
        DensityUtil.checkMainThread();
        if (next != null) {
            next.onEnd(pointerId, duration, x, y);
        }
        pointerCounts[pointerId] = 0;
        return;
    }

    protected void onCancel(int pointerId) {
        DensityUtil.checkMainThread();
        pointerCounts[pointerId] = 0;
        if (next != null) {
            next.onCancel(pointerId);
        }
        return;
    }
}
