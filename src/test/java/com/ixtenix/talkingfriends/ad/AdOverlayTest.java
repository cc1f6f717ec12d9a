/*
 * Exercises the ad overlays on a TestHost that is set up and given window focus before each test.
 * The NexageAdProvider test fires the banner's expand callback, reached through a private field by
 * reflection, and checks the soft pause and back handling. The Premium tests check the time gate
 * read from the cached ad settings, and that hideAd does not block while showAd waits for the UI
 * thread.
 */
package com.ixtenix.talkingfriends.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.engine.Engine;
import com.ixtenix.engine.animation.SimpleAnimation;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.talkingfriends.ad.premium.Premium;
import com.mopub.mobileads.MoPubView;
import com.nexage.android.NexageExpandableListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class AdOverlayTest {

    private TestHost host;

    @Before
    public void setUp() {
        ActivityController<TestHost> controller = Robolectric.buildActivity(TestHost.class).setup();
        controller.windowFocusChanged(true);
        host = controller.get();
    }

    @Test
    public void aNexageExpandSoftPausesAndBackClosesIt() throws Exception {
        // Built on the UI thread, as the test thread is.
        NexageAdProvider provider = new NexageAdProvider(host, new AdManager(host, R.id.activead, R.id.inactivead));
        // The listener sits in a field named listener on the superclass of the ad view's class.
        Field field = provider.adView.getClass().getSuperclass().getDeclaredField("listener");
        field.setAccessible(true);
        NexageExpandableListener listener = (NexageExpandableListener) field.get(provider.adView);

        listener.onAdExpand(provider.adView);
        assertTrue(host.isSoftPaused());

        assertTrue(provider.onBackPressed(host));
        assertFalse(host.isSoftPaused());
        // The soft pause is already over, so a second back is not consumed.
        assertFalse(provider.onBackPressed(host));
    }

    @Test
    public void premiumShowsNothingWhileTheTimespanHasNotPassed() throws Exception {
        DensityUtil.writeString(host, "jsonResponse", "{\"adRichMediaTimespan\":3600}");
        FrameLayout premium = (FrameLayout) host.findViewById(R.id.premium);
        // adRichMediaTimespan is 3600 s. The first show comes 1800 s after the last one, too soon;
        // the second comes 3700 s after, late enough to add a child to the premium frame.
        long now = System.currentTimeMillis();

        host.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putLong("Premium.lastAdShown", now - 1800 * 1000L).commit();
        new Premium();
        assertEquals(0, premium.getChildCount());

        host.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putLong("Premium.lastAdShown", now - 3700 * 1000L).commit();
        new Premium();
        assertEquals(1, premium.getChildCount());
    }

    @Test
    public void premiumCanBeHiddenWhileAShowWaitsForTheUiThread() throws Exception {
        Field current = Engine.class.getDeclaredField("current");
        current.setAccessible(true);
        // A clip that is not playing, so an interstitial may show now.
        current.set(Engine.getInstance(), new SimpleAnimation());
        final Premium premium = new Premium();
        premium.OnAdWillPresentOverlay(new MoPubView(host));
        Method positions = Premium.class.getDeclaredMethod("setPositions", String.class);
        positions.setAccessible(true);
        positions.invoke(premium, "o7_ad_pos_interstitial");
        Thread show = new Thread(() -> premium.showAd("o7_ad_pos_interstitial"));
        show.start();
        // Spins until showAd blocks; the alive check fails the test if the thread finished without
        // ever waiting.
        while (show.getState() != Thread.State.WAITING) {
            assertTrue(show.isAlive());
            Thread.sleep(10);
        }
        // Called off the test thread, so a hide that waits can still be released below.
        Thread hide = new Thread(() -> premium.hideAd());
        hide.start();
        hide.join(2000);
        // Still alive after two seconds means hideAd blocked behind the waiting show.
        boolean waited = hide.isAlive();
        // Running the main looper releases the waiting show, so the joins below do not hang on it
        // even when the assertion is going to fail.
        shadowOf(Looper.getMainLooper()).idle();
        show.join();
        hide.join();
        assertFalse(waited);
    }
}
