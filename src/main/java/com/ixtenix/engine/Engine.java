/*
 * Keeps one Engine per process whose run() is the frame tick, posted on a main-looper handler:
 * play() swaps the current Animation by priority, run() advances it every FRAME_MILLIS, and draw()
 * composes the background, frame and add-on layers through MainProxy.composeBitmap onto the view
 * init() found. running and paused gate every tick, and start, resume, pause and release all drop
 * queued ticks first, so at most one tick waits. drawnFrame remembers the last frame drawn, so an
 * unchanged frame is not composed again.
 */
package com.ixtenix.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.animation.Animation;
import com.ixtenix.engine.animation.Layer;
import com.ixtenix.engine.sound.Sound;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.addon.AddOn;
import com.ixtenix.talkingfriends.addon.AddOnManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plays one clip at a time on the main looper: every tick shows the clip's next frame over the
 * background, with the enabled add-ons' frames over it, composed into a Bitmap and drawn on the
 * main screen's surface view. When a clip ends the StateMachine is told. The current clip and its
 * layers stay readable after release.
 */
public final class Engine implements Runnable {

    /**
     * One tick every 66 ms, about 15 frames a second (1000 / 66 ≈ 15.2).
     */
    static final int FRAME_MILLIS = 66;

    /**
     * Created lazily under the class lock in getInstance().
     */
    private static Engine instance;

    /**
     * Bound to the main looper, so every tick and every post() runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Width and height are copied from the display metrics on each draw, even when nothing is
     * redrawn.
     */
    public int width;
    public int height;

    private Animation current;
    private Layer background;
    private Layer frame;
    /**
     * Last frame drawn; null forces the next draw to compose again.
     */
    private Layer drawnFrame;
    private View surface;
    private Sound music;
    private boolean running;
    private boolean paused;

    public static synchronized Engine getInstance() {
        if (instance == null) {
            instance = new Engine();
        }
        return instance;
    }

    public void init() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        if (main != null) {
            surface = main.findViewById(R.id.surface);
        }
        // Cleared so the next draw repaints on the newly found view.
        drawnFrame = null;
    }

    public void start() {
        running = true;
        paused = false;
        drawnFrame = null;
        // Removing before posting keeps one tick queued even when start() is called twice.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void release() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(this);
    }

    public void resume() {
        paused = false;
        drawnFrame = null;
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void startMusic() {
        // Loaded once and set to loop; a failed load leaves music null, so nothing plays and the
        // next call tries again.
        if (music == null) {
            try {
                music = Sound.load("sounds/music.wav");
            } catch (IOException e) {
                return;
            }
            music.setLooping(true);
        }
        music.play();
    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
        }
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    /**
     * True while a clip above the ambient ones (idle, blinks, look-around) plays.
     */
    public boolean isBusy() {
        // Priorities of 10 and below count as ambient; a playing clip of priority 11 makes this
        // true.
        return current != null && current.isPlaying() && current.getPriority() > 10;
    }

    public Animation getCurrentAnimation() {
        return current;
    }

    public List<Layer> getLayers() {
        // The background layer is built once, kept cached and marked non-recyclable, then reused
        // by every call.
        if (background == null) {
            background = new Layer("animations/" + TalkingFriendsApplication.getBackgroundName());
            background.cached = true;
            background.recyclable = false;
        }
        List<Layer> layers = new ArrayList<Layer>();
        layers.add(background);
        // Until the first tick sets frame, only the background is listed and no add-on frames are
        // added.
        if (frame != null) {
            layers.add(frame);
            addAddOnLayers(layers);
        }
        return layers;
    }

    /**
     * Adds the frame of each enabled add-on that goes over the current frame, by ascending z.
     */
    private void addAddOnLayers(List<Layer> layers) {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        AddOnManager manager = main == null ? null : main.getAddonManager();
        List<AddOn> enabled = manager == null ? null : manager.getEnabledAddOns();
        if (enabled == null || current == null) {
            return;
        }
        // Sorting a copy leaves the manager's list untouched; ascending z puts add-ons of higher z
        // later in the list.
        List<AddOn> byZ = new ArrayList<AddOn>(enabled);
        Collections.sort(byZ, new Comparator<AddOn>() {
            @Override
            public int compare(AddOn a, AddOn b) {
                return Integer.compare(a.getZ(), b.getZ());
            }
        });
        for (AddOn addOn : byZ) {
            // An add-on with no file for this frame adds nothing; each file found becomes a new,
            // uncached Layer.
            String path = current.getAddOnFramePath(frame, addOn.getId());
            if (path != null) {
                layers.add(new Layer(path));
            }
        }
    }

    /**
     * Starts the clip unless a clip of higher priority plays; a dropped clip is disposed.
     */
    public void play(Animation a) {
        // Example: with a playing clip of priority 20, a clip of 10 is stopped and returned, while
        // one of 20 or more replaces it.
        if (current != null && current.isPlaying() && a.getPriority() < current.getPriority()) {
            a.stop();
            return;
        }
        a.prepare();
        if (current != null && current.isPlaying()) {
            current.stop();
        }
        current = a;
        a.start();
        // While the engine is stopped or paused the new clip waits; the next start() or resume()
        // posts the tick.
        if (running && !paused) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    /**
     * Draws the current frame now.
     */
    public void flush() {
        // Clearing drawnFrame makes draw() compose even when the frame has not changed.
        drawnFrame = null;
        draw();
    }

    @Override
    public void run() {
        if (!running || paused) {
            return;
        }
        Animation a = current;
        // When nextFrame returns null the clip is stopped before the StateMachine is told, so a
        // clip started from onAnimationEnd becomes current.
        if (a != null && a.isPlaying()) {
            Layer next = a.nextFrame();
            if (next != null) {
                frame = next;
            } else {
                a.stop();
                StateMachine.getInstance().onAnimationEnd();
            }
        }
        draw();
        // Drops any tick that play() posted during onAnimationEnd, then schedules the next one
        // only while a clip plays.
        handler.removeCallbacks(this);
        if (current != null && current.isPlaying()) {
            handler.postDelayed(this, FRAME_MILLIS);
        }
    }

    private void draw() {
        MainProxy main = TalkingFriendsApplication.getMainProxy();
        if (main == null || main.displayMetrics == null) {
            return;
        }
        width = main.displayMetrics.widthPixels;
        height = main.displayMetrics.heightPixels;
        // Returns early when no view was found or the frame is the one last drawn.
        if (surface == null || frame == drawnFrame) {
            return;
        }
        Bitmap b = main.composeBitmap(getLayers(), false);
        // On a null bitmap drawnFrame is left unchanged, so the next draw tries the same frame
        // again.
        if (b == null) {
            return;
        }
        drawnFrame = frame;
        if (surface instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) surface).getHolder();
            // lockCanvas returns null when the surface is not ready; then nothing is drawn.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(b, 0, 0, null);
                holder.unlockCanvasAndPost(canvas);
            }
        } else if (surface instanceof ImageView) {
            ((ImageView) surface).setImageBitmap(b);
            surface.invalidate();
        }
    }
}
