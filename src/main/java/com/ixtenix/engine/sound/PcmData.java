/*
 * Holds decoded 16-bit samples, interleaved when there are two channels, with a rate and channel
 * count that default to 44100 Hz mono.
 */
package com.ixtenix.engine.sound;

/**
 * 16-bit PCM samples with their rate and channel count.
 */
public final class PcmData {

    public final short[] samples;
    public int sampleRate = 44100;
    public int channels = 1;

    public PcmData(short[] samples) {
        this.samples = samples;
    }
}
