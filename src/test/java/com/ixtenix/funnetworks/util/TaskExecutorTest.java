/*
 * Checks that TaskExecutor runs tasks one at a time, in the order given, on a worker thread named
 * TaskExecutor. It also checks that cancel drops a task still waiting but leaves a running one
 * alone, and that an exception from one task does not end the worker.
 */
package com.ixtenix.funnetworks.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {

    /**
     * Logs the task's name together with the thread it ran on, so the assertions see both order
     * and thread.
     */
    static Runnable record(final List<String> log, final String name) {
        return new Runnable() {
            public void run() {
                log.add(name + "@" + Thread.currentThread().getName());
            }
        };
    }

    @Test
    public void runsTasksOneByOneInOrderAndDropsCancelledPendingOnes() throws Exception {
        TaskExecutor executor = new TaskExecutor();
        // Synchronized because the worker writes to the list and the test thread reads it.
        final List<String> log = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        Runnable blocker = new Runnable() {
            public void run() {
                started.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                log.add("blocker");
            }
        };
        Runnable cancelled = record(log, "cancelled");
        executor.execute(blocker);
        // Waiting until the blocker runs makes sure the tasks below queue behind it, and that
        // cancel(blocker) meets a running task.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        executor.execute(record(log, "a"));
        executor.execute(cancelled);
        executor.execute(record(log, "b"));
        // Queued last, so when it runs every earlier task has run or been dropped, and the log can
        // be read.
        executor.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // the running task is not stopped by a cancel; the waiting one is dropped
        executor.cancel(blocker);
        executor.cancel(cancelled);
        // Only now may the blocker finish and the queue move on.
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(3, log.size());
        assertEquals("blocker", log.get(0));
        // The blocker logs its bare name, while a and b carry the worker's thread name.
        assertEquals("a@TaskExecutor", log.get(1));
        assertEquals("b@TaskExecutor", log.get(2));
    }

    @Test
    public void aFailingTaskDoesNotStopTheWorker() throws Exception {
        TaskExecutor executor = new TaskExecutor();
        final CountDownLatch done = new CountDownLatch(1);
        executor.execute(new Runnable() {
            public void run() {
                throw new IllegalStateException("task failed");
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
