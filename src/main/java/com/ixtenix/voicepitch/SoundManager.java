/*
 * Process-wide cache of sounds, loaded lazily by number, plus the set of sounds started through
 * play, so that stopAll can stop them together. Every method locks the single instance, so
 * loading, playing and stopping never interleave.
 */
package com.ixtenix.voicepitch;

import com.ixtenix.engine.sound.Sound;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Numbered sounds (sounds/ID.wav; 38 is the sing-through prompt) and every sound started through
 * play, so that stopAll can stop them.
 */
public final class SoundManager {

    private static SoundManager instance;

    private final Map<Integer, Sound> sounds = new HashMap<Integer, Sound>();
    private final Set<Sound> playing = new HashSet<Sound>();

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public synchronized Sound getSound(int id) {
        Sound s = sounds.get(id);
        if (s == null) {
            try {
                s = Sound.load("sounds/" + id + ".wav");
            } catch (IOException e) {
                // A missing or unreadable file becomes an unchecked error and nothing is cached,
                // so the next call for that id tries to load it again.
                throw new IllegalStateException("Cannot load sound " + id, e);
            }
            sounds.put(id, s);
        }
        return s;
    }

    public synchronized void play(Sound s) {
        // Because this is a set, playing the same sound twice keeps one entry. The entry stays
        // after the sound ends, until stopAll clears the set.
        playing.add(s);
        s.play();
    }

    public synchronized void stopAll() {
        for (Sound s : playing) {
            s.stop();
        }
        playing.clear();
    }
}
