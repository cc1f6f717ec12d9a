package com.ixtenix.voicepitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;
import com.ixtenix.funnetworks.AdUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PitchDetectorTest {

    public static class SingThroughMain extends Main {
        volatile List<Integer> sung;

        @Override
        public void onSingThroughResult(List<Integer> ids) {
            super.onSingThroughResult(ids);
            sung = ids;
        }
    }

    @Rule
    public MainRule app = new MainRule();

    /**
     * 3 s at 44.1 kHz of faint noise, with the two tones of slots 0 and 2 (FFT bins 23 and 93 of
     * 1024) sung from 0.35 s to 0.5 s, just after the prompt, and again 0.4 s later.
     */
    private static short[] recording() {
        Random noise = new Random(1);
        short[] samples = new short[3 * 44100];
        for (int i = 0; i < samples.length; i++) {
            double t = i / 44100.0;
            double v = 0.4 * Math.sin(2 * Math.PI * 23 * 44100 / 1024 * t) + 0.4 * Math.sin(2 * Math.PI * 93 * 44100 / 1024 * t);
            boolean sung = t >= 0.35 && t < 0.5 || t >= 0.78 && t < 0.95;
            samples[i] = (short) ((sung ? v * Short.MAX_VALUE : 0) + noise.nextInt(3) - 1);
        }
        return samples;
    }

    @Test
    public void theSungSlotsReachTheMainScreenWhichStoresTheirToysTimes() throws Exception {
        SingThroughMain main = app.start(SingThroughMain.class);
        final short[] samples = recording();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                int n = Math.min(sizeInShorts, samples.length - position);
                System.arraycopy(samples, position, audioData, offsetInShorts, n);
                position += n;
                return n;
            }
        });

        assertTrue(PitchDetector.detectPitch());
        for (long end = System.currentTimeMillis() + 20000; main.sung == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(List.of(0, 2), main.sung);
        // The sung slots' toys get their timestamps; the others none.
        SharedPreferences prefs = main.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.contains("toy" + AdUrls.toyNames[0]));
        assertFalse(prefs.contains("toy" + AdUrls.toyNames[1]));
        assertTrue(prefs.contains("toy" + AdUrls.toyNames[2]));
    }
}
