/*
 * Drives NetworkState through a shadowed ConnectivityManager and the Robolectric clock.
 * check(false) samples the active network at most once per CHECK_INTERVAL_MILLIS and returns
 * whether it sampled, check(true) samples at once, and hasChanged tells whether the last sample
 * differed from the one before. refresh samples too, but reports no change and reaches the
 * CheckListener only through a post to the main looper.
 */
package com.ixtenix.funnetworks.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixtenix.funnetworks.check.CheckListener;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateTest {

    @Test
    public void checksSampleOncePerIntervalUnlessForcedAndReportChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        final int[] checks = { 0 };
        NetworkState state = new NetworkState(app);
        state.setCheckListener(new CheckListener() {
            public void onCheck() {
                checks[0]++;
            }
        });

        assertTrue(state.check(false));
        assertTrue(state.isConnected());
        assertFalse(state.hasChanged());
        // A second call inside the same interval does not sample.
        assertFalse(state.check(false));

        shadowOf(cm).setActiveNetworkInfo(null);
        // Still inside the interval, so the null network is not seen yet and the old connected
        // state stands.
        assertFalse(state.check(false));
        assertTrue(state.isConnected());
        ShadowSystemClock.advanceBy(Duration.ofMillis(NetworkState.CHECK_INTERVAL_MILLIS));
        assertTrue(state.check(false));
        assertFalse(state.isConnected());
        assertTrue(state.hasChanged());

        shadowOf(cm).setActiveNetworkInfo(online);
        state.refresh();
        assertTrue(state.isConnected());
        assertFalse(state.hasChanged());
        assertEquals(0, checks[0]);
        // Only running the main looper's queue delivers the listener call, once; none of the check
        // calls above reached it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, checks[0]);

        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(state.check(true));
        assertTrue(state.hasChanged());
        // reset drops the sampling time, so the unforced check after it samples at once; the
        // network is unchanged since the forced check, hence no change.
        state.reset();
        assertTrue(state.check(false));
        assertFalse(state.hasChanged());
    }
}
