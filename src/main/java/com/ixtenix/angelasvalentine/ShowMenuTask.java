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
            activity.stopApp();
            // An engine helper that is already set is kept. One is installed only when none
            // exists, before reporting -2.
            if (Main.getAnalytics().getEngineHelper() == null) {
                Main.getAnalytics().setEngineHelper(activity.engineHelper);
            }
            Main.getAnalytics().report(-2);
        }
    }
}
