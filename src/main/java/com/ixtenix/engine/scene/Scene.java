/*
 * A simple animation that owns one sound, loaded from the sounds folder, and plays it through
 * SoundManager.getInstance() each time onFrame reports frame 0, so every replay from the start
 * replays the sound.
 */
package com.ixtenix.engine.scene;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.voicepitch.SoundManager;

import java.io.IOException;

/**
 * A clip with a sound that starts with its first frame.
 */
public class Scene extends SimpleAnimation {

    private Sound sound;

    /**
     * Loads sounds/name.wav.
     */
    protected final void loadSound(String name) {
        try {
            sound = Sound.load("sounds/" + name + ".wav");
        } catch (IOException e) {
            // A missing or unreadable sound file fails here as an unchecked exception, so scene
            // setup stops at once.
            throw new IllegalStateException("Cannot load sound " + name, e);
        }
    }

    @Override
    public void onFrame(int id) {
        processFrame(id);
    }

    protected void processFrame(int id) {
        if (id == 0 && sound != null) {
            SoundManager.getInstance().play(sound);
        }
    }
}
