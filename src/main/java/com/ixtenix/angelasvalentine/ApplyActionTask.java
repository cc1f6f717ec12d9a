/*
 * Runnable that hands its stored PendingAction to the activity's handleActivityResult when run, so
 * that call can be posted for later.
 */
package com.ixtenix.angelasvalentine;

import com.ixtenix.talkingfriends.actions.PendingAction;

final class ApplyActionTask implements Runnable {
    final Main activity;
    final PendingAction action;

    ApplyActionTask(Main main, PendingAction action) {
        activity = main;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.handleActivityResult(this.action);
    }
}
