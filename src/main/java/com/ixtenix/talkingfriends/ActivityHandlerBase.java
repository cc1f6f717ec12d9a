/*
 * Default handler for the main activity's events: lifecycle and activity-result events answer
 * true; Back, markDismissed and hideGallery answer false; the show and hide hooks do nothing. A
 * subclass overrides only the events it needs.
 */
package com.ixtenix.talkingfriends;

import android.content.Intent;

/**
 * Receives activity events while registered with the main activity. The boolean events answer
 * true when the activity may go on with its own handling.
 */
public abstract class ActivityHandlerBase {

    protected boolean dismissed;
    protected boolean backHandled;

    public boolean onPause() {
        return true;
    }

    public boolean onResume() {
        return true;
    }

    public boolean onStop() {
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean markDismissed() {
        return false;
    }

    public boolean hideGallery() {
        return false;
    }

    public void onShown() {
    }

    public void onHidden() {
    }
}
