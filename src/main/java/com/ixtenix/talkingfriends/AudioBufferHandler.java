/*
 * Plays each PCM buffer it is handed through one AudioTrack in a static field shared by all
 * instances, so a new buffer releases the previous track before starting its own.
 */
package com.ixtenix.talkingfriends;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.ixtenix.engine.sound.PcmData;

/**
 * Plays a PCM buffer once through a static AudioTrack; the engine primes the audio output with it.
 */
final class AudioBufferHandler {

    private static AudioTrack track;

    AudioBufferHandler(MainProxy main) {
    }

    void handle(PcmData pcm) {
        short[] samples = pcm.samples;
        try {
            // The track of the previous buffer has played by now.
            if (track != null) {
                track.release();
            }
            // The buffer size is in bytes, two per 16-bit sample, so 44100 mono samples need
            // 88200. Static mode needs the whole buffer written before play.
            track = new AudioTrack(android.media.AudioManager.STREAM_MUSIC, pcm.sampleRate,
                    pcm.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
            track.write(samples, 0, samples.length);
            track.play();
        } catch (RuntimeException e) {
            // no audio output on this device
        }
    }
}
