/*
 * Exercises the animation engine: clip priority in playAnimation, interstitial permission with no
 * clip, the idle action sent once a clip ends, and how frame file names are collected and ordered.
 * Clip is a small SimpleAnimation that loads a named animation and takes either all its frames or
 * a from..to range, and paths() lists the frame paths after prepare(). Engine and StateMachine are
 * singletons, so before each test their static instance fields are cleared to start from nothing.
 */
package com.ixtenix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.state.RecordingState;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TestHost;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    static final class Clip extends SimpleAnimation {
        final String name;
        final int from;
        final int to;

        Clip(String name, int priority) {
            // A from of -1 makes setup() take every frame through addAllFrames.
            this(name, -1, -1);
            setPriority(priority);
        }

        Clip(String name, int from, int to) {
            this.name = name;
            this.from = from;
            this.to = to;
        }

        @Override
        public void setup() {
            loadAnimation(name);
            if (from < 0) {
                addAllFrames();
            } else {
                addFrames(from, to);
            }
        }

        List<String> paths() {
            // frames is only read after prepare() has run.
            prepare();
            List<String> paths = new ArrayList<String>();
            for (int i = 0; i < frames.size(); i++) {
                paths.add(frames.get(i).getPath());
            }
            return paths;
        }
    }

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {Engine.class, StateMachine.class}) {
            // setAccessible lets the test write the field whatever its access; renaming the field
            // in either class makes getDeclaredField throw NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void equalOrHigherPriorityReplacesAndLowerIsDropped() {
        Clip idle = new Clip("idle", 10);
        idle.playAnimation();
        Clip kiss = new Clip("shortKiss", 50);
        // Priority 50 against 10 replaces the playing clip, and the replaced clip is disposed.
        kiss.playAnimation();
        assertSame(kiss, Engine.getInstance().getCurrentAnimation());
        assertTrue(idle.disposed);

        Clip blink = new Clip("angelaBlink", 10);
        // A lower-priority request while a clip plays is disposed without interrupting the current
        // clip, which keeps the engine busy.
        blink.playAnimation();
        assertSame(kiss, Engine.getInstance().getCurrentAnimation());
        assertTrue(blink.disposed);
        assertTrue(kiss.isPlaying());
        assertTrue(Engine.getInstance().isBusy());

        Clip wink = new Clip("tomWinks", 50);
        // Equal priority, 50 against 50, also replaces.
        wink.playAnimation();
        assertSame(wink, Engine.getInstance().getCurrentAnimation());
        assertTrue(kiss.disposed);
    }

    @Test
    public void withNoClipYetAnInterstitialMayShow() {
        assertTrue(Robolectric.buildActivity(TestHost.class).get().canShowInterstitialNow());
    }

    @Test
    public void idleTickFollowsTheEndOfAClip() {
        RecordingState state = RecordingState.install();
        // The engine is started so that its ticks advance on the main looper.
        Engine.getInstance().start();
        Clip blink = new Clip("angelaBlink", 10);
        blink.playAnimation();

        // After 100 ms the blink is still playing and nothing has been recorded; after another
        // second it has ended and been disposed, and exactly one action, -3, has reached the state
        // machine.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(blink.isPlaying());
        assertTrue(state.actions.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(blink.isPlaying());
        assertTrue(blink.disposed);
        assertEquals(List.of(-3), state.actions);
        // Pairs with the start() above.
        Engine.getInstance().release();
    }

    @Test
    public void framesFollowTheSortedNamesDescendingRangesIncluded() throws Exception {
        File dir = new File(TalkingFriendsApplication.getStorageDir(), "animations/order");
        // Empty files are enough, as only names are read; the expected paths show the .sd suffix
        // removed from 1.png.sd.
        dir.mkdirs();
        for (String name : new String[] {"2.png", "1.png.sd", "3.png"}) {
            new File(dir, name).createNewFile();
        }
        // Range 0..2 gives the sorted names in order, and 2..0 gives the same names reversed.
        assertEquals(List.of("animations/order/1.png", "animations/order/2.png", "animations/order/3.png"),
                new Clip("order", 0, 2).paths());
        assertEquals(List.of("animations/order/3.png", "animations/order/2.png", "animations/order/1.png"),
                new Clip("order", 2, 0).paths());

        // The folder an add-on's frames are unpacked into is none of the clip's frames.
        new File(TalkingFriendsApplication.getStorageDir(), "animations/lookCanvas/hat").mkdirs();
        // The hat subfolder inside the clip's folder must be skipped: range 23..0 yields 24
        // frames, from lookCanvas23.png down to lookCanvas00.png.
        List<String> intro = new Clip("lookCanvas", 23, 0).paths();
        assertEquals(24, intro.size());
        assertEquals("animations/lookCanvas/lookCanvas23.png", intro.get(0));
        assertEquals("animations/lookCanvas/lookCanvas00.png", intro.get(23));
    }
}
