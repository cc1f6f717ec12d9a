/*
 * Finishes startup after loading by blocking until Main's splash thread ends. It then refreshes,
 * schedules a refresh and starts the game, unless the activity is paused or splashReady is set.
 */
package com.ixtenix.angelasvalentine;

final class AfterLoadTask implements Runnable {
    final LoadCompleteListener outer;

    AfterLoadTask(LoadCompleteListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        try {
            Main.splashThread.join();
        } catch (InterruptedException e) {
            // An interrupted wait only prints the trace, and the checks below still run.
            e.printStackTrace();
        }
        if (!outer.activity.paused && !outer.activity.splashReady) {
            outer.activity.refreshAfterLoad();
            outer.activity.scheduleRefresh();
            outer.activity.initGame();
        }
    }
}
