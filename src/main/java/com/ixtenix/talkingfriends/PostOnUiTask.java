/*
 * Runs the wrapped task directly on the calling thread, but skips it if the activity is finishing
 * when run is called.
 */
package com.ixtenix.talkingfriends;

/**
 * Runs the task on the UI thread unless the activity is finishing.
 */
final class PostOnUiTask implements Runnable {

    final MainProxy main;
    final Runnable task;

    PostOnUiTask(MainProxy main, Runnable task) {
        this.main = main;
        this.task = task;
    }

    @Override
    public void run() {
        if (!main.isFinishing()) {
            task.run();
        }
    }
}
