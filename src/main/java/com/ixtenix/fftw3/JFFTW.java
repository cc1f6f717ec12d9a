/*
 * Computes, for each hop-spaced frame of a 16-bit signal, the power in dB of chosen FFT bins,
 * writing one frame's bin values after another into a single flat output array of at least frames
 * * nBins entries.
 */
package com.ixtenix.fftw3;

import org.jtransforms.fft.FloatFFT_1D;

/**
 * Short-time spectrum at a few bins, in Java over JTransforms.
 */
public final class JFFTW {

    /**
     * Splits the first n samples into n / hop frames of fftSize samples each, starting every hop
     * samples (zero-padded at the end). For each frame it writes the power of every listed bin in
     * dB, 10 * log10(re^2 + im^2) of the unnormalised FFT of samples scaled to [-1, 1], to
     * out[frame * nBins + k]; silence gives -Infinity.
     */
    public static void fft(short[] signal, int n, int fftSize, int hop, short[] bins, int nBins, float[] out) {
        FloatFFT_1D fft = new FloatFFT_1D(fftSize);
        float[] buf = new float[fftSize];
        int frames = n / hop;
        for (int f = 0; f < frames; f++) {
            int start = f * hop;
            for (int i = 0; i < fftSize; i++) {
                // Frames that run past n are padded with zeros; e.g. n = 1024, hop = 256 and
                // fftSize = 512 give 4 frames, and the last reads samples 768 to 1023 followed by
                // 256 zeros.
                buf[i] = start + i < n ? signal[start + i] / 32768f : 0f;
            }
            fft.realForward(buf);
            for (int k = 0; k < nBins; k++) {
                // For bins 1 and up, realForward leaves the real and imaginary parts at 2 * bin
                // and 2 * bin + 1, so each listed bin must lie below fftSize / 2.
                int bin = bins[k];
                double re = buf[2 * bin];
                double im = buf[2 * bin + 1];
                out[f * nBins + k] = (float) (10 * Math.log10(re * re + im * im));
            }
        }
    }
}
