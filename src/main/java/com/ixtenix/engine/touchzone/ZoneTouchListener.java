/*
 * Keeps, for each pointer id, the zone hit when the pointer went down and the time it did. Moves
 * go to the zone of every tracked pointer. An up clears the pointer's slot before calling move and
 * end, and a cancel sends cancel to all tracked zones and clears them. Each pointer stays bound to
 * its first zone even after it leaves that zone.
 */
package com.ixtenix.engine.touchzone;

import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * Hit-tests each pointer going down against the visible zones and drives that zone: down 0, move
 * 2, up 1 then end with the pointer's duration, cancel. Pointer ids from 10 up are ignored.
 */
final class ZoneTouchListener implements View.OnTouchListener {

    private final LinkedList<TouchZone> zones;
    /**
     * Indexed by pointer id; a null slot means the pointer hit no zone or has finished.
     */
    private final TouchZone[] pointerZones = new TouchZone[10];
    private final long[] downTimes = new long[10];

    ZoneTouchListener(LinkedList<TouchZone> zones) {
        this.zones = zones;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            if (id < 10) {
                pointerZones[id] = findZone(x, y);
                downTimes[id] = event.getEventTime();
                if (pointerZones[id] != null) {
                    pointerZones[id].move(id, MotionEvent.ACTION_DOWN, x, y);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                int pid = event.getPointerId(i);
                if (pid < 10 && pointerZones[pid] != null) {
                    pointerZones[pid].move(pid, MotionEvent.ACTION_MOVE, (int) event.getX(i), (int) event.getY(i));
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            if (id < 10 && pointerZones[id] != null) {
                TouchZone zone = pointerZones[id];
                pointerZones[id] = null;
                zone.move(id, MotionEvent.ACTION_UP, x, y);
                // Duration is the gap between event times: down at 1000 ms and up at 1250 ms give
                // 250.
                zone.end(id, (int) (event.getEventTime() - downTimes[id]), x, y);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            for (int i = 0; i < pointerZones.length; i++) {
                if (pointerZones[i] != null) {
                    pointerZones[i].cancel(i);
                    pointerZones[i] = null;
                }
            }
            break;
        }
        // Returning true keeps the gesture's later events coming to this listener, even for
        // touches that miss every zone.
        return true;
    }

    /**
     * Zones are tried in list order and the first visible one wins. Left and top are inclusive,
     * right and bottom exclusive, so x = 200 misses a zone spanning 100 to 200.
     */
    private TouchZone findZone(int x, int y) {
        for (TouchZone zone : zones) {
            if (zone.getVisibility() == View.VISIBLE && x >= zone.getLeft() && x < zone.getRight()
                    && y >= zone.getTop() && y < zone.getBottom()) {
                return zone;
            }
        }
        return null;
    }
}
