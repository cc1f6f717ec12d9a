/*
 * Records three seconds of microphone audio while a prompt sound plays, then analyses it on
 * another thread and reports which of three checks (indexes 0 to 2) matched. A single permit in
 * runningCount allows one detection at a time; it is returned when the microphone fails, or by
 * FftThread after reporting. recordStartTime and playTime carry the prompt's timing to FftThread.
 */
package com.ixtenix.voicepitch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixtenix.engine.sound.Sound;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PitchDetector {


    private static int runningCount = 0;
    static long recordStartTime;
    static long playTime;
    private static boolean libraryLoaded;

    /**
     * Called on the FFT thread, so onSingThroughResult runs there too; only the debug toast moves
     * to the UI thread.
     */
    static void reportResults(List<float[]> mag, int tmDelta) {
        StringBuilder ss = new StringBuilder();
        ss.append("SS present: [");

        // Baselines for the two column pairs, averaged over frames 60 to 119.
        float[] matchAmp = new float[2];
        matchAmp[0] = averageMagnitude(1, mag);
        matchAmp[1] = averageMagnitude(3, mag);

        // A frame is 441 samples, which is 10 ms at 44100 Hz, so tmDelta / 10 is the prompt delay
        // in frames; 250 ms gives a ping of 35.
        int ping = tmDelta / 10 + 10;

        List<Integer> solvedSingThroughIds = new ArrayList<Integer>();
        // Checks alternate between column pairs 0-1 and 2-3, and each starts 20 frames after the
        // previous one: ping, ping + 20, ping + 40.
        for (int i = 0; i < 3; i++) {
            if (hasMatchingPeaks(i % 2, i * 20 + ping, matchAmp[i % 2], mag)) {
                ss.append(i + 1);
                solvedSingThroughIds.add(i);
            }
        }
        ss.append("]");

        if (TalkingFriendsApplication.isDebugMode()) {
            TalkingFriendsApplication.getMainActivity().runOnUiThread(new ToastRunnable(ss));
        }

        TalkingFriendsApplication.getMainActivity().onSingThroughResult(solvedSingThroughIds);
    }

    private static synchronized boolean tryAcquire() {
        if (runningCount > 0) {
            return false;
        }
        runningCount++;
        return true;
    }

    static synchronized void release() {
        if (runningCount > 0) {
            runningCount--;
        }
    }

    /**
     * Blocks the caller while recording. Returns false if another run holds the permit or the
     * microphone cannot start; returns true once analysis has started, with results arriving later
     * through reportResults.
     */
    public static boolean detectPitch() {
        // disable multiple runs
        if (!tryAcquire()) {
            return false;
        }

        // try to load library
        if (!libraryLoaded) {
            try {
                // The library is chosen by hardware float support. JFFTW runs in Java, so a missing
                // native library does not stop detection.
                System.loadLibrary(DensityUtil.hasHardwareFloat() ? "fftw3001" : "fftw3001_soft");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                libraryLoaded = true;
            }
        }

        // The buffer is 264600 bytes, which is three seconds of 16-bit mono audio at 44100 Hz.
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 2 * 3 * 44100);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            release();
            return false;
        }

        final CountDownLatch latch = new CountDownLatch(1);
        final Sound prompt = SoundManager.getInstance().getSound(38);
        prompt.setOnPlayCallback(new PlaybackLatchRunnable(latch));
        audioRecord.startRecording();

        // recBuf holds 132300 samples (three seconds); each read asks for up to 44100.
        final short[] recBuf = new short[1 * 3 * 44100];
        final short[] tempBuf = new short[recBuf.length / 3];
        int fill = 0;
        while (true) {
            // fill is 0 only before the first successful read, so the prompt starts once, after
            // other sounds stop.
            if (fill == 0) {
                recordStartTime = System.currentTimeMillis();
                SoundManager.getInstance().stopAll();
                SoundManager.getInstance().play(prompt);
            }
            int read = audioRecord.read(tempBuf, 0, tempBuf.length);
            if (read <= 0) {
                break;
            }
            // Clips the last read so it cannot overflow recBuf; the loop ends when recBuf is full
            // or a read returns 0 or less, and any remaining samples stay zero.
            if (fill + read > recBuf.length) {
                read = recBuf.length - fill;
            }
            System.arraycopy(tempBuf, 0, recBuf, fill, read);
            fill += read;
            if (fill == recBuf.length) {
                break;
            }
        }
        audioRecord.release();

        Thread fftThread = new FftThread(latch, recBuf);
        synchronized (fftThread) {
            fftThread.start();
        }
        return true;
    }

    /**
     * Returns the first index at or after from where 10 frames in a row have a channel value of at
     * least thresh, and 0 if there is none or the run starts more than 30 frames past from. With
     * from 55, a run at 80 is kept and one at 90 gives 0.
     */
    private static int findPeakIndex(List<float[]> mag, int channel, int from, float thresh) {
        int pup = 0;
        for (int i = from; i < mag.size() - 10; i++) {
            boolean found = true;
            for (int j = 0; j < 10; j++) {
                if (mag.get(i + j) == null || mag.get(i + j)[channel] < thresh) {
                    found = false;
                    break;
                }
            }
            if (found) {
                pup = i;
                break;
            }
        }
        if (pup > from + 30) {
            pup = 0;
        }
        return pup;
    }

    /**
     * Needs at least 120 frames; null frames and infinite values are skipped, and 0 is returned
     * when nothing was counted.
     */
    static float averageMagnitude(int channel, List<float[]> mag) {
        int count = 0;
        float sum = 0;
        for (int i = 60; i < 120; i++) {
            float[] f = mag.get(i);
            if (f == null) {
                continue;
            }
            float val = f[channel];
            if (!Float.isInfinite(val)) {
                count++;
                sum += val;
            }
        }
        if (count == 0) {
            return 0;
        }
        return sum / count;
    }

    /**
     * Example with ping 35: from is 55. If column 0 starts a run at 60 and column 1 at 78, the two
     * are 18 apart, so column 0 is searched again from 78, and a run found at 80 gives a match.
     */
    private static boolean hasMatchingPeaks(int offset, int ping, float matchAmp, List<float[]> mag) {
        int freqIdx = offset * 2;

        int from = ping + 2 * 10;
        int pup1 = findPeakIndex(mag, freqIdx, from, -5);
        int pup2 = findPeakIndex(mag, freqIdx + 1, from, matchAmp + 30);

        boolean match = false;
        if (pup1 > 0 && pup2 > 0) {
            if (Math.abs(pup1 - pup2) < 10) {
                match = true;
            } else {
                if (pup1 > pup2) {
                    pup2 = findPeakIndex(mag, freqIdx + 1, pup1, matchAmp + 30);
                } else {
                    pup1 = findPeakIndex(mag, freqIdx, pup2, -5);
                }
                if (Math.abs(pup1 - pup2) < 10) {
                    match = true;
                }
            }
        }

        return match;
    }
}
