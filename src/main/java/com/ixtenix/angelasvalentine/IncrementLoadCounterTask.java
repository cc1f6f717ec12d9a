package com.ixtenix.angelasvalentine;

final class IncrementLoadCounterTask implements Runnable {
    final Main activity;

    IncrementLoadCounterTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Counts up pendingFlagA. HideAdLayoutTask acts only while this counter is nonzero.
        ++activity.pendingFlagA;
        if (activity.pendingFlagA != 1) { }
    }
}
