package com.ixtenix.angelasvalentine;

final class ShowDialogIdTask implements Runnable {
    final Main activity;

    ShowDialogIdTask(Main activity) {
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
