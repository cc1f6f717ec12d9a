/*
 * A Runnable that, run on any thread, schedules the wrapped task on the main UI handler 500 ms
 * later.
 */
package com.ixtenix.talkingfriends;

/**
 * Queues the task on the UI handler after a short delay.
 */
final class PostOnUiDelayedTask implements Runnable {

    static final long DELAY_MILLIS = 500;

    final MainProxy main;
    final Runnable task;

    PostOnUiDelayedTask(MainProxy main, Runnable task) {
        this.main = main;
        this.task = task;
    }

    @Override
    public void run() {
        main.getUiHandler().postDelayed(task, DELAY_MILLIS);
    }
}
