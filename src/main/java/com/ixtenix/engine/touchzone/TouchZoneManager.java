/*
 * Owns the touch zones of one container and wires them to a StateMachine. addZone places and sizes
 * a zone and registers a listener that resizes it on layout changes. addButtonZone and
 * addSwipeZone attach gesture handlers whose actions call eventHost.transition, but do not add the
 * zone to the container; addZone does that. The update methods color zones and registered views to
 * show or hide them.
 */
package com.ixtenix.engine.touchzone;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.ixtenix.funnetworks.ui.touch.ReleaseTouchListener;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.ZoneGeometry;

import java.util.LinkedList;

import org.springframework.util.Assert;

public final class TouchZoneManager {

    // ********************************************************************************
    // * Variables

    private final LinkedList<TouchZone> zones;
    private final LinkedList<View> views;
    private int highlightColor;
    final StateMachine eventHost;
    private final ViewGroup container;

    // ********************************************************************************
    // * Functions

    public TouchZoneManager(StateMachine eventHost, ViewGroup container) {
        this.zones = new LinkedList<TouchZone>();
        this.views = new LinkedList<View>();
        this.highlightColor = -0x7f000001;
        // A null host or container makes Spring's Assert throw IllegalArgumentException before any
        // field is assigned.
        Assert.notNull(eventHost);
        Assert.notNull(container);
        this.eventHost = eventHost;
        this.container = container;
        // The touch listener gets the same list object that addZone appends to.
        container.setOnTouchListener(new ZoneTouchListener(this.zones));
        return;
    }

    public final void addZone(TouchZone zone, ZoneGeometry geom) {
        // Adding the same zone twice fails here, because Android rejects a child that already has
        // a parent.
        container.addView(zone);
        zones.add(zone);
        // Sizing comes after addView because setGeom needs the layout params the container
        // assigns.
        zone.setGeom(geom);
        container.addOnLayoutChangeListener(new ZoneLayoutTask(zone, geom));
        return;
    }

    public final void addButtonZone(TouchZone zone, int tapKey) {
        ButtonGesture button;

        button = new ButtonGesture(zone);
        // The -4 release code makes release send nothing, so the tap key is sent once, on press.
        button.setListener(new ButtonZoneAction(this, tapKey, -4));
        zone.addGesture(button);
        return;
    }

    public final void addSwipeZone(TouchZone zone, int[] horizontalKeys, int[] verticalKeys) {
        SwipeGesture swipe;

        swipe = new SwipeGesture(zone, true);
        // Null or fewer than two keys leaves that axis without a listener, so its swipes are
        // ignored; three keys also map taps and gesture ends.
        if (horizontalKeys != null && horizontalKeys.length >= 2) {
            swipe.setHorizontalListener(new HorizontalKeyAction(this, horizontalKeys));
        }
        if (verticalKeys != null && verticalKeys.length >= 2) {
            swipe.setVerticalListener(new VerticalKeyAction(this, verticalKeys));
        }
        zone.addGesture(swipe);
        return;
    }

    public final void updateZoneColors() {
        for (TouchZone zone : this.zones) {
            // The highlight setting is read for each zone; when it is off, every zone is made
            // transparent.
            if (TalkingFriendsApplication.shouldHighlightTouchZones()) {
                zone.setBackgroundColor(this.highlightColor);
            } else {
                zone.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return;
    }

    public final void addViewListener(int viewId, ReleaseTouchListener listener) {
        View view;

        // The view is kept in views so that updateViewColors can recolor it; registering the same
        // id twice stores it twice.
        view = TalkingFriendsApplication.getMainProxy().findViewById(viewId);
        view.setOnTouchListener(listener);
        views.add(view);
        return;
    }

    public final void updateViewColors() {
        for (View view : this.views) {
            if (TalkingFriendsApplication.shouldHighlightTouchZones()) {
                view.setBackgroundColor(this.highlightColor);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return;
    }

    public final ViewGroup getContainer() {
        return this.container;
    }
}
