/*
 * Subclasses fill frames in setup() and set priority and looping. Engine.play calls prepare() and
 * then start(), and each tick calls nextFrame(), which fires onFrame, until it returns null and
 * the engine calls stop(). playing drives both isPlaying and isAvailable, and start and stop
 * toggle the inherited disposed flag.
 */
package com.ixtenix.engine.animation;

import com.ixtenix.engine.Engine;
import com.ixtenix.engine.core.EngineComponent;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.util.AppUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A clip of frame layers played by the Engine. A clip of equal or higher priority replaces the
 * playing one; a lower one is dropped. The frames are built by setup() when the clip is first
 * played; a clip that ends, is replaced or is dropped is disposed.
 */
public abstract class Animation extends EngineComponent {

    protected int priority;
    protected boolean looping;
    protected String folder;
    /**
     * Sorted file names of folder, set by loadAnimation and null before it; add-on frame indexes
     * come from this array, not from frames.
     */
    protected String[] frameNames;
    protected final List<Layer> frames = new ArrayList<Layer>();
    /**
     * Set to -1 by start(), so the first nextFrame() returns frame 0.
     */
    private int position;
    private boolean playing;
    private boolean prepared;

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Subclasses load their folder and add frames here.
     */
    public void setup() {
    }

    /**
     * Lists animations/name through AppUtils.listAssets; the sorted file names are the frame order.
     * The add-on folders the downloader unpacks there (names without a dot) are left out.
     */
    public final void loadAnimation(String name) {
        folder = "animations/" + name + "/";
        frameNames = AppUtils.listAssets(TalkingFriendsApplication.getStorageDir(),
                TalkingFriendsApplication.getAssetSource(), folder, new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String file) {
                        // Only names containing a dot pass.
                        return file.contains(".");
                    }
                });
        // Sorted as strings, so idle10.png comes before idle2.png; frame names need numbers of
        // equal width.
        Arrays.sort(frameNames);
    }

    /**
     * The file of an add-on's frame that goes over the given frame of this clip, or null when the
     * frame is not one of this clip's files: animations/name/addOnId/NNNN.png, NNNN being the
     * frame's index among the clip's files (0003 over idle03.png).
     */
    public final String getAddOnFramePath(Layer frame, String addOnId) {
        // A clip that was never loaded, or a frame outside its folder, has no add-on frame.
        if (frameNames == null || !frame.getPath().startsWith(folder)) {
            return null;
        }
        int index = Arrays.asList(frameNames).indexOf(frame.getPath().substring(folder.length()));
        return index < 0 ? null : folder + addOnId + "/" + String.format(Locale.US, "%04d", index) + ".png";
    }

    public void playAnimation() {
        Engine.getInstance().play(this);
    }

    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public boolean isAvailable() {
        return playing;
    }

    /**
     * Called when the clip starts.
     */
    public void onEnter() {
    }

    /**
     * Called for each frame shown, with its index in the clip.
     */
    public void onFrame(int id) {
    }

    public final void prepare() {
        // The guard makes setup() add frames once, even when the clip is played again.
        if (!prepared) {
            prepared = true;
            setup();
        }
    }

    public final void start() {
        position = -1;
        playing = true;
        disposed = false;
        onEnter();
    }

    /**
     * Returns the next frame, or null when a clip that does not loop has ended.
     */
    public final Layer nextFrame() {
        position++;
        // Example with three frames: 0, 1, 2, then null, or 0 again when looping; an empty clip
        // returns null at once, even when looping.
        if (position >= frames.size()) {
            if (!looping || frames.isEmpty()) {
                return null;
            }
            position = 0;
        }
        onFrame(position);
        return frames.get(position);
    }

    public final void stop() {
        playing = false;
        // disposed belongs to EngineComponent; start() clears it again.
        disposed = true;
    }
}
