/*
 * Refreshes the activity after loading when run, but does nothing while the activity is paused.
 */
package com.ixtenix.angelasvalentine;

final class RefreshTask implements Runnable {
    final Main activity;

    RefreshTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused) {
            activity.refreshAfterLoad();
        }
    }
}
