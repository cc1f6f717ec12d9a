/*
 * Posted by Main.initGame to the UI handler; when a pause comes before it runs, the report is
 * skipped and nothing else happens.
 */
package com.ixtenix.angelasvalentine;

final class StartIntroTask implements Runnable {
    final Main activity;

    StartIntroTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reports -1 only if the activity is not paused when this runs.
        if (!activity.paused) {
            Main.getStateMachine().report(-1);
        }
    }
}
