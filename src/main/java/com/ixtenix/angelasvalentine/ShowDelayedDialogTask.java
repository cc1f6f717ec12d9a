/*
 * Calls the activity's onGameReady when run, and does nothing if the activity is paused by then.
 */
package com.ixtenix.angelasvalentine;

final class ShowDelayedDialogTask implements Runnable {
    final Main activity;

    ShowDelayedDialogTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused) {
            activity.onGameReady();
        }
    }
}
