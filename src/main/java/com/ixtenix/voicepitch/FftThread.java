/*
 * Analyses a finished recording off the recording thread. It waits until the prompt has started
 * playing, runs JFFTW.fft to get four values per 441-sample frame, and unpacks them into one
 * float[4] per frame. It then hands that list and the prompt delay to PitchDetector.reportResults
 * and returns the detection permit.
 */
package com.ixtenix.voicepitch;

import com.ixtenix.fftw3.FloatArray;
import com.ixtenix.fftw3.JFFTW;
import com.ixtenix.fftw3.ShortArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class FftThread extends Thread {

    final CountDownLatch latch;
    final short[] samples;


    FftThread(CountDownLatch latch, short[] samples) {
        super();
        this.latch = latch;
        this.samples = samples;
    }

    @Override
    public final void run() {
        try {
            // PlaybackLatchRunnable counts this down when the prompt plays; an interrupt ends the
            // wait.
            latch.await();
        } catch (InterruptedException e) {
            // intentionally left blank
        }

        // Milliseconds from the start of recording to prompt playback; both statics are set before
        // the latch opens.
        int tmDelta = (int) (PitchDetector.playTime - PitchDetector.recordStartTime);

        List<float[]> mag = new ArrayList<float[]>();

        // one result frame per 441 samples
        int frameCount = samples.length / 441;
        // Example: 132300 samples give 300 frames and 1200 floats.
        FloatArray result = new FloatArray(frameCount * 4);
        ShortArray freqList = new ShortArray(4);
        freqList.setitem(0, (short) 23);
        freqList.setitem(1, (short) 93);
        freqList.setitem(2, (short) 30);
        freqList.setitem(3, (short) 86);

        ShortArray signalArr = new ShortArray(samples.length);
        for (int i = 0; i < samples.length; i++) {
            signalArr.setitem(i, samples[i]);
        }

        JFFTW.fft(signalArr.cast(), samples.length, 1024, 441, freqList.cast(), 4, result.cast());
        signalArr.delete();
        freqList.delete();

        // The per-frame order is kept; PitchDetector reads columns 0 and 1 as one pair and columns
        // 2 and 3 as the other.
        for (int i = 0; i < frameCount; i++) {
            float progrMag0 = result.getitem(i * 4 + 0);
            float ifftMag0 = result.getitem(i * 4 + 1);
            float progrMag1 = result.getitem(i * 4 + 2);
            float ifftMag1 = result.getitem(i * 4 + 3);
            mag.add(new float[] { progrMag0, ifftMag0, progrMag1, ifftMag1 });

        }

        result.delete();

        PitchDetector.reportResults(mag, tmDelta);

        PitchDetector.release();
    }
}
