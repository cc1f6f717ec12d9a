/*
 * Base for UI parts shown together with a state. onShow and onHide set the flag that isShowing
 * returns, so an override that skips super leaves that flag stale.
 */
package com.ixtenix.talkingfriends.scene;

/**
 * A part of the UI shown together with a state.
 */
public abstract class Scene {

    private boolean showing;

    public void onShow() {
        showing = true;
    }

    public void onHide() {
        showing = false;
    }

    public final boolean isShowing() {
        return showing;
    }
}
