/*
 * Play callback for the prompt: it stores playTime before counting down, so FftThread, waiting on
 * the latch, reads the new value.
 */
package com.ixtenix.voicepitch;

import java.util.concurrent.CountDownLatch;

final class PlaybackLatchRunnable implements Runnable {

    final CountDownLatch latch;

    PlaybackLatchRunnable(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void run() {
        PitchDetector.playTime = System.currentTimeMillis();
        latch.countDown();
    }

}
