package com.ixtenix.voicepitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtenix.angelasvalentine.Main;
import com.ixtenix.angelasvalentine.MainRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PitchDetectorTest {

    public static class SingThroughMain extends Main {
        volatile List<Integer> sung;

        @Override
        public void onSingThroughResult(List<Integer> ids) {
            sung = ids;
            super.onSingThroughResult(ids);
        }
    }

    @Rule
    public MainRule app = new MainRule();

    /**
     * 3 s at 44.1 kHz: silence, with the first sing-through pattern's two tones (FFT bins 23 and 93
     * of 1024) sung from 0.35 s to 0.5 s, just after the prompt.
     */
    private static short[] recording() {
        short[] samples = new short[3 * 44100];
        for (int i = 441 * 35; i < 441 * 50; i++) {
            double t = i / 44100.0;
            double v = 0.4 * Math.sin(2 * Math.PI * 23 * 44100 / 1024 * t) + 0.4 * Math.sin(2 * Math.PI * 93 * 44100 / 1024 * t);
            samples[i] = (short) (v * Short.MAX_VALUE);
        }
        return samples;
    }

    @Test
    public void theSungPatternIsReportedToTheMainScreen() throws Exception {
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
        assertEquals(List.of(0), main.sung);
    }
}
