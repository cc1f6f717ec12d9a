/*
 * Forwards a button's press and release to the manager's state machine as transitions, using the
 * button code on press and a separate release code on release.
 */
package com.ixtenix.engine.touchzone;

// Sends the button's events to the state machine
final class ButtonZoneAction implements ButtonListener {

    // ********************************************************************************
    // * Variables

    final TouchZoneManager manager;
    final int button;
    final int releaseCode;

    // ********************************************************************************
    // * Functions

    ButtonZoneAction(TouchZoneManager manager, int button, int releaseCode) {
        this.manager = manager;
        this.button = button;
        this.releaseCode = releaseCode;
        return;
    }

    @Override
    public final void press() {
        manager.eventHost.transition(this.button);
        return;
    }

    @Override
    public final void release() {
        // A release code of -4 sends nothing, and TouchZoneManager.addButtonZone always passes -4,
        // so its buttons act on press only.
        if (releaseCode == -4) {
        } else {
            manager.eventHost.transition(this.releaseCode);
        }
        return;
    }
}
