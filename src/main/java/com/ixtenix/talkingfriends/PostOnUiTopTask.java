/*
 * A Runnable that puts the wrapped task at the front of the UI handler's queue, ahead of messages
 * already pending.
 */
package com.ixtenix.talkingfriends;

/**
 * Queues the task first on the UI handler, before what is already waiting.
 */
final class PostOnUiTopTask implements Runnable {

    final MainProxy main;
    final Runnable task;

    PostOnUiTopTask(MainProxy main, Runnable task) {
        this.main = main;
        this.task = task;
    }

    @Override
    public void run() {
        main.getUiHandler().postAtFrontOfQueue(task);
    }
}
