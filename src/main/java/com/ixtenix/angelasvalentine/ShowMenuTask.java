package com.ixtenix.angelasvalentine;

final class ShowMenuTask implements Runnable {
    final Main activity;

    ShowMenuTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.paused) {
            activity.refreshAfterLoad();
            activity.startApp();
            // A current state that is already set is kept. One is installed only when none
            // exists, before reporting -2.
            if (Main.getStateMachine().getCurrentState() == null) {
                Main.getStateMachine().setCurrentState(activity.mainState);
            }
            Main.getStateMachine().report(-2);
        }
    }
}
