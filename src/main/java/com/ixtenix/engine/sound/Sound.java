/*
 * Decodes a RIFF wav file into PcmData and plays it on a static AudioTrack. load opens the file
 * through AppUtils.openAsset and hands the stream to readWav, which walks the chunks until it
 * reaches the data chunk. play builds a new track from the samples on every call, after stop has
 * released the previous one. play, stop and setOnPlayCallback share the instance lock, so the
 * one-shot callback is taken and cleared under it.
 */
package com.ixtenix.engine.sound;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A 16-bit PCM wav sound played through an AudioTrack.
 */
public class Sound {

    private final PcmData pcm;
    private Runnable onPlayCallback;
    private boolean looping;
    private AudioTrack track;

    public Sound(PcmData pcm) {
        this.pcm = pcm;
    }

    /**
     * Reads a wav file through AppUtils.openAsset: the data dir first, then the APK assets.
     */
    public static Sound load(String path) throws IOException {
        InputStream in = AppUtils.openAsset(TalkingFriendsApplication.getStorageDir(),
                TalkingFriendsApplication.getAssetSource(), path);
        try {
            return new Sound(readWav(in));
        } finally {
            in.close();
        }
    }

    /**
     * Reads chunk headers in a loop. Wav fields are little-endian, so each int and short that
     * DataInputStream reads is byte-reversed. Input that ends before a data chunk fails with an
     * EOFException from readFully.
     */
    static PcmData readWav(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(new BufferedInputStream(in));
        byte[] id = new byte[4];
        d.readFully(id);
        if (!new String(id, "US-ASCII").equals("RIFF")) {
            throw new IOException("Not a wav file");
        }
        // Skips the RIFF size and the form type that follows it.
        d.skipBytes(8);
        int channels = 1;
        int rate = 44100;
        while (true) {
            d.readFully(id);
            int size = Integer.reverseBytes(d.readInt());
            String chunk = new String(id, "US-ASCII");
            if (chunk.equals("fmt ")) {
                // Skips the format tag. After channels and rate it skips the byte rate and block
                // align (6 bytes) to reach bits per sample.
                d.skipBytes(2);
                channels = Short.reverseBytes(d.readShort());
                rate = Integer.reverseBytes(d.readInt());
                d.skipBytes(6);
                if (Short.reverseBytes(d.readShort()) != 16) {
                    throw new IOException("Only 16-bit PCM wav is supported");
                }
                // Skips any extension beyond the 16 bytes just read, e.g. 2 more bytes for an
                // 18-byte fmt chunk.
                d.skipBytes(size - 16);
            } else if (chunk.equals("data")) {
                byte[] data = new byte[size];
                d.readFully(data);
                // Two bytes per sample, so an odd size drops its last byte.
                short[] samples = new short[size / 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                PcmData pcm = new PcmData(samples);
                pcm.sampleRate = rate;
                pcm.channels = channels;
                return pcm;
            } else {
                // Chunks are padded to an even length, so a 7-byte chunk skips 8 bytes.
                d.skipBytes(size + (size & 1));
            }
        }
    }

    /**
     * The callback runs once, when playback next starts.
     */
    public final synchronized void setOnPlayCallback(Runnable callback) {
        onPlayCallback = callback;
    }

    public final void setLooping(boolean looping) {
        this.looping = looping;
    }

    public final synchronized void play() {
        stop();
        // The track takes bytes, so the samples are written back out in the same little-endian
        // order they were read in.
        byte[] bytes = new byte[pcm.samples.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm.samples);
        // Static mode sizes the buffer to the whole sound, with at least 2 bytes so an empty sound
        // still gets a size above zero; all the data is written before play.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, pcm.sampleRate,
                pcm.channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bytes.length, 2), AudioTrack.MODE_STATIC);
        track.write(bytes, 0, bytes.length);
        if (looping) {
            // Loop points count frames, not samples: 88200 stereo samples end at frame 44100, and
            // -1 loops forever.
            track.setLoopPoints(0, pcm.samples.length / pcm.channels, -1);
        }
        track.play();
        // The callback is cleared before it runs, so it fires for one play only, on the calling
        // thread and while the lock is held.
        Runnable callback = onPlayCallback;
        onPlayCallback = null;
        if (callback != null) {
            callback.run();
        }
    }

    public final synchronized void stop() {
        if (track != null) {
            // Only an initialized track can be stopped. release runs either way, and the field is
            // cleared so the next play starts fresh.
            if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                track.stop();
            }
            track.release();
            track = null;
        }
    }

}
