/*
 * Drives an O7AdView against a LocalServer that is started in a fresh temporary folder for each
 * test, and sends taps through the view's own touch handler. The test taps once before any ad
 * exists and checks that no activity starts. It then asks for an ad with nextAd, waits on the
 * listener's success latch and drains the main looper. A second tap must start an ACTION_VIEW
 * intent carrying the loaded ad's action URL.
 */
package com.ixtenix.talkingfriends.ad.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixtenix.talkingfriends.TestHost;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class O7AdViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server folder, so served content cannot carry over between tests,
        // and tearDown stops the server.
        server = LocalServer.start(folder.newFolder("server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A tap is a down followed by an up 50 ms later at the same point, both sent with webViewCover
     * as the touched view.
     */
    private static void tap(O7AdView view) {
        long t = SystemClock.uptimeMillis();
        view.onTouch(view.webViewCover, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouch(view.webViewCover, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void aTapOnTheHouseAdOpensItsAction() throws Exception {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        final CountDownLatch loaded = new CountDownLatch(1);
        // The final argument 320 is passed to the view as it stands.
        O7AdView view = new O7AdView(host, server.url() + "/ads/42", true, new O7AdListener() {
            public void onSuccess(O7AdView adView) {
                loaded.countDown();
            }

            public void onFailed(O7AdView adView, String reason, Throwable cause) {
            }
        }, 320);

        // A tap before any ad has loaded opens nothing and leaves later taps working.
        tap(view);
        assertNull(shadowOf(host).getNextStartedActivity());

        view.nextAd();
        // Only onSuccess opens the latch and onFailed does nothing, so a failed load shows up here
        // as await returning false after ten seconds.
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Runs whatever the load posted to the main thread before the second tap is measured.
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(view.ad.getActionUrl(), opened.getDataString());
    }
}
