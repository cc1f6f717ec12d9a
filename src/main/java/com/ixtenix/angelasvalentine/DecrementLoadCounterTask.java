/*
 * Undoes one IncrementLoadCounterTask by lowering the activity's loadCounter, which gates
 * HideAdLayoutTask.
 */
package com.ixtenix.angelasvalentine;

final class DecrementLoadCounterTask implements Runnable {
    final Main activity;

    DecrementLoadCounterTask(Main activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        --activity.loadCounter;
    }
}
