package com.ixtenix.angelasvalentine;

final class IncrementLoadCounterTask implements Runnable {
    final Main activity;

    IncrementLoadCounterTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Counts up loadCounter. HideAdLayoutTask acts only while this counter is nonzero.
        ++activity.loadCounter;
    }
}
