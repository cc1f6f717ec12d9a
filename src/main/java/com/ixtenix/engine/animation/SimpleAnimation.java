/*
 * Fills the inherited frame list from the folder's frame names, either by walking an inclusive
 * index range in either direction or by taking every name, and makes pauses by repeating the last
 * frame.
 */
package com.ixtenix.engine.animation;

/**
 * Frames picked from the loaded folder by index: all of them, a range (ascending or descending)
 * or a pause that holds the last frame.
 */
public class SimpleAnimation extends Animation {

    /**
     * Ten copies of the last frame make one pause.
     */
    private static final int PAUSE_FRAMES = 10;

    public SimpleAnimation() {
    }

    protected final void addAllFrames() {
        addFrames(0, frameNames.length - 1);
    }

    /**
     * Adds frames from..to inclusive; from greater than to plays them backwards.
     */
    protected final void addFrames(int from, int to) {
        int step = from <= to ? 1 : -1;
        // The exit test comes after the add, so both ends are included and from equal to to adds
        // one frame; addFrames(5, 3) adds 5, 4, 3.
        for (int i = from; ; i += step) {
            frames.add(new Layer(folder + frameNames[i]));
            if (i == to) {
                break;
            }
        }
    }

    protected final void addPause() {
        // Needs at least one frame already added; on an empty list get(-1) throws.
        Layer last = frames.get(frames.size() - 1);
        for (int i = 0; i < PAUSE_FRAMES; i++) {
            frames.add(last);
        }
    }
}
