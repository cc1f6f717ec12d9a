/*
 * Runs Runnables one at a time, first in first out, on a single daemon thread that execute starts
 * when none is running. The queue serves as both lock and wait condition and also guards worker.
 * An interrupt while the worker waits ends it and clears worker, so the next execute starts a new
 * thread.
 */
package com.ixtenix.funnetworks.util;

import java.util.LinkedList;

/**
 * One background worker thread that runs queued tasks one at a time, in the order they were
 * queued. A task still waiting can be cancelled.
 */
public final class TaskExecutor {

    private static TaskExecutor instance;

    private final LinkedList<Runnable> queue = new LinkedList<Runnable>();

    private Thread worker;

    TaskExecutor() {
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        synchronized (queue) {
            queue.addLast(task);
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    public void run() {
                        runQueue();
                    }
                }, "TaskExecutor");
                worker.setDaemon(true);
                worker.start();
            }
            // Wakes the worker if it is waiting on an empty queue.
            queue.notifyAll();
        }
    }

    /**
     * Removes the task if it has not started yet; a running task is left to finish.
     */
    public void cancel(Runnable task) {
        synchronized (queue) {
            // Removes the first queued entry equal to the task; nothing happens once the worker
            // has taken it.
            queue.remove(task);
        }
    }

    void runQueue() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                while (queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                        worker = null;
                        return;
                    }
                }
                task = queue.removeFirst();
            }
            try {
                // The task runs outside the lock, so execute and cancel are not held up; a
                // RuntimeException is printed and the loop moves on to the next task.
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
