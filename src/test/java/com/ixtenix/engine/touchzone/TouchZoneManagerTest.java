/*
 * Checks that a touch zone added before the screen fit is known still lands at its geometry after
 * layout, and that touches on it become the configured action codes recorded by RecordingState.
 * setUp builds a host activity holding a RelativeLayout, zeroes the host's width ratio and fit
 * scale, and registers one zone with its geometry, swipe codes and button code. It then sets both
 * values to 1 and requests a layout, so the zone's position is worked out from them.
 */
package com.ixtenix.engine.touchzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixtenix.state.RecordingState;
import com.ixtenix.state.StateMachine;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.util.ZoneGeometry;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchZoneManagerTest {

    private TestHost host;
    private RelativeLayout container;
    private TouchZone zone;
    private RecordingState state;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
        container = new RelativeLayout(host);
        host.setContentView(container);
        state = RecordingState.install();

        // The screen fit is not known yet when the zone is added, as in onCreate.
        host.widthRatio = 0;
        host.fitScaleX = 0;
        TouchZoneManager manager = new TouchZoneManager(StateMachine.getInstance(), container);
        zone = new TouchZone(host, (byte) 0);
        ZoneGeometry geom = new ZoneGeometry();
        geom.x = 10;
        geom.y = 20;
        geom.width = 100;
        geom.height = 200;
        manager.addZone(zone, geom);
        // The swipe and button codes differ, 103 and 55, so each test can tell which one fired.
        manager.addSwipeZone(zone, new int[] {103, 103}, new int[] {103, 103});
        manager.addButtonZone(zone, 55);

        // With a scale of 1 the expected bounds equal the raw geometry: left 10, top 20, 100 wide
        // and 200 high.
        host.widthRatio = 1;
        host.fitScaleX = 1;
        container.requestLayout();
        // The idle runs the layout pass requested above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        container.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void zoneTakesItsGeometryOnceTheScreenIsLaidOut() {
        assertEquals(10, zone.getLeft());
        assertEquals(20, zone.getTop());
        assertEquals(100, zone.getWidth());
        assertEquals(200, zone.getHeight());
    }

    @Test
    public void tapOnZoneSendsTheButtonKey() {
        // (50, 60) lies inside the zone, which spans x 10..110 and y 20..220.
        touch(MotionEvent.ACTION_DOWN, 50, 60);
        touch(MotionEvent.ACTION_UP, 50, 60);
        assertEquals(List.of(55), state.actions);
    }

    @Test
    public void swipeOnZoneSendsTheSwipeKeyOnceAndNoTap() {
        touch(MotionEvent.ACTION_DOWN, 50, 60);
        // A 40 px move to the right makes the gesture a swipe, and the up that follows must not
        // also report a tap.
        touch(MotionEvent.ACTION_MOVE, 90, 62);
        touch(MotionEvent.ACTION_UP, 90, 62);
        assertEquals(List.of(103), state.actions);
    }

    @Test
    public void touchOutsideTheZoneSendsNothing() {
        // (300, 600) lies outside the zone's box, so neither the down nor the up produces an
        // action.
        touch(MotionEvent.ACTION_DOWN, 300, 600);
        touch(MotionEvent.ACTION_UP, 300, 600);
        assertTrue(state.actions.isEmpty());
    }
}
