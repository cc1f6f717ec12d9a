/*
 * Checks JFFTW.fft on a pure tone: a 4410-sample sine at exactly bin 23 of a 1024-point window is
 * analysed for bins 23 and 93, and the dB values must peak only at bin 23.
 */
package com.ixtenix.fftw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JFFTWTest {

    @Test
    public void toneShowsItsMagnitudeAtItsBinOnly() {
        // Bin 23 of a 1024-point FFT at 44100 Hz, amplitude 0.5 of full scale.
        int n = 4410;
        ShortArray signal = new ShortArray(n);
        for (int i = 0; i < n; i++) {
            signal.setitem(i, (short) (16384 * Math.sin(2 * Math.PI * 23 * i / 1024.0)));
        }
        ShortArray bins = new ShortArray(2);
        bins.setitem(0, (short) 23);
        bins.setitem(1, (short) 93);
        // Holds one float per requested bin per frame, laid out frame by frame. Taking 441 as the
        // step between frames, 4410 samples make 10 frames, so index 9 * 2 is bin 23 of the last
        // frame.
        FloatArray out = new FloatArray(10 * 2);

        JFFTW.fft(signal.cast(), n, 1024, 441, bins.cast(), 2, out.cast());

        // |X| = 0.5 * 1024 / 2 = 256, so 20 * log10(256) = 48.2 dB.
        assertEquals(48.2f, out.getitem(0), 0.3f);
        assertTrue(out.getitem(1) < 48.2f - 40);
        // The last frames run past the end and see a shorter, zero-padded tone.
        assertTrue(out.getitem(9 * 2) < out.getitem(0));
    }
}
