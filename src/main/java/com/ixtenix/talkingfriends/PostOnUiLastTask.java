/*
 * A Runnable that appends the wrapped task to the end of the UI handler's queue, so it runs after
 * pending work.
 */
package com.ixtenix.talkingfriends;

/**
 * Queues the task last on the UI handler, after what is already waiting.
 */
final class PostOnUiLastTask implements Runnable {

    final MainProxy main;
    final Runnable task;

    PostOnUiLastTask(MainProxy main, Runnable task) {
        this.main = main;
        this.task = task;
    }

    @Override
    public void run() {
        main.getUiHandler().post(task);
    }
}
