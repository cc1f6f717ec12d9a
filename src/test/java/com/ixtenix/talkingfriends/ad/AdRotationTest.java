/*
 * Runs AdManager's banner rotation inside a TestHost against a LocalServer. The ad settings are
 * either loaded by GridManager or written straight into the cached jsonResponse. Each test builds
 * a manager, starts its providers and waits until the active container shows the wanted view: an
 * O7AdView for the house ad, a plain ImageView for the offline ad. The tests cover the order in
 * which providers are tried by weight, the fallback when the backend cannot be reached, the first
 * start's parallel requests, and set-ups that meet a held manager or a finished activity. tearDown
 * pauses any manager a test left before stopping the server.
 */
package com.ixtenix.talkingfriends.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.DensityUtil;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.talkingfriends.ad.custom.O7AdView;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdRotationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    private TestHost host;
    private AdManager adManager;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(folder.newFolder("server"));
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    @After
    public void tearDown() {
        if (adManager != null) {
            adManager.onPause();
        }
        server.stop();
    }

    /**
     * Starts the rotation, shown from its first cycle, with the cached ad settings and waits until
     * the active container shows a view of the given type.
     */
    private View rotateUntilShown(final Class<? extends View> type) throws Exception {
        adManager = new AdManager(host, R.id.activead, R.id.inactivead);
        adManager.isHidden = false;
        // On the UI thread, as here, the set-up moves itself to a thread of its own.
        adManager.setupAdProviders(null, true);
        final ViewGroup activeAd = (ViewGroup) host.findViewById(R.id.activead);
        // Only child 0 is checked: the container is expected to hold the current ad as its first
        // child.
        TestHost.waitFor(() -> type.isInstance(activeAd.getChildAt(0)));
        return activeAd.getChildAt(0);
    }

    @Test
    public void theHouseAdOfTheBackendsSettingsIsShown() throws Exception {
        GridManager.getInstance(host).load();
        O7AdView adView = (O7AdView) rotateUntilShown(O7AdView.class);
        WebView shown = (WebView) adView.getChildAt(0);
        // The house ad's HTML is loaded into a WebView and must point at image paths on the local
        // server.
        assertTrue(shadowOf(shown).getLastLoadData().data.contains(server.url() + "/ads/images/"));
    }

    @Test
    public void providersAreTriedByWeightAndWithTheNetworkOffTheOfflineAdIsShown() throws Exception {
        // Weights 1 and 3 pair in order with the two named providers; a timeout and refresh of 1
        // keep each failed attempt short, so the offline ad comes within waitFor's 20 seconds.
        DensityUtil.writeString(host, "jsonResponse", "{\"adProviderPriority\":[\"InMobi\",\"outfit7:42\"],"
                + "\"adProviderWeights\":[1,3],\"adLoadTimeout\":1,\"adRefreshInterval\":1}");
        // The backend is down: its address is a loopback port that is held but not listened on,
        // so no other server can take it.
        ImageView offline;
        try (Socket down = new Socket()) {
            // Port 0 asks the system for a free port; keeping the socket open in the try block
            // reserves it until the offline ad shows.
            down.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            System.setProperty("ixtenix.backend", "http://127.0.0.1:" + down.getLocalPort());
            offline = (ImageView) rotateUntilShown(ImageView.class);
        } finally {
            // The property is restored even when the wait fails, so later tests reach the local
            // server.
            System.setProperty("ixtenix.backend", server.url());
        }
        // The offline ad is recognised by the drawable resource it was built from.
        assertEquals(R.drawable.angelaads, shadowOf(offline.getDrawable()).getCreatedFromResId());

        // The house ad (3 of 4 shows) comes before InMobi (1 of 4), the offline ad (weight 0) last.
        assertTrue(adManager.adProviders.get(0) instanceof O7AdProvider);
        assertTrue(adManager.adProviders.get(1) instanceof InMobiAdProvider);
    }

    @Test
    public void theFirstRequestRacesOnlyTheProvidersBuiltThoughMoreWeightsAreSet() throws Exception {
        DensityUtil.writeString(host, "jsonResponse", "{\"adProviderPriority\":[\"InMobi\"],"
                + "\"adProviderWeights\":[1,1,1],\"adParallelRequests\":3}");
        // Only the first start in the process races its providers.
        Field running = AdManager.class.getDeclaredField("nRunning");
        running.setAccessible(true);
        // nRunning is static, so starts made by earlier tests in the same process would count;
        // setting it to 0 makes this start the first.
        running.set(null, 0);
        // Passing needs only that the offline ad appears: with three weights and three parallel
        // requests set, the race must still stay within the providers actually built.
        rotateUntilShown(ImageView.class);
    }

    @Test
    public void withoutSettingsEveryWeightIsZeroAndTheOfflineAdIsShown() throws Exception {
        rotateUntilShown(ImageView.class);
        // Without cached settings no provider gets a weight, so every weight is 0.
        for (AdProvider provider : adManager.adProviders) {
            assertEquals(0f, ((AdProviderBase) provider).weight, 0f);
        }
    }

    @Test
    public void theServedHouseAdsAlternateAndTheSpentOfflineAdStaysBehindThem() throws Exception {
        // InMobi never delivers, so the quotas are never reset: after its three shows the house
        // ad, spent, keeps its place ahead of the offline ad (weight 0).
        DensityUtil.writeString(host, "jsonResponse", "{\"adProviderPriority\":[\"InMobi\",\"outfit7:1\"],"
                + "\"adProviderWeights\":[1,3],\"adRefreshInterval\":0}");
        final List<View> added = new ArrayList<View>();
        ((ViewGroup) host.findViewById(R.id.activead)).setOnHierarchyChangeListener(recorder(added));
        O7AdView adView = (O7AdView) rotateUntilShown(O7AdView.class);
        final List<View> loaded = new ArrayList<View>();
        // Records each WebView the house ad view adds, one per house ad loaded.
        adView.setOnHierarchyChangeListener(recorder(loaded));
        // More than six cycles leaves room for both house ads to come up; idling afterwards
        // delivers any pending UI work before the lists are read.
        TestHost.waitFor(() -> adManager.getNCycle() > 6);
        shadowOf(Looper.getMainLooper()).idle();

        for (View view : added) {
            assertFalse(view instanceof ImageView);
        }
        String ads = "";
        for (View view : loaded) {
            ads += shadowOf((WebView) view).getLastLoadData().data;
        }
        // Both house ad images appear, so the served house ads alternated rather than one
        // repeating.
        assertTrue(ads.contains("/ads/images/lovesongs.png") && ads.contains("/ads/images/kisscam.png"));
    }

    private static ViewGroup.OnHierarchyChangeListener recorder(final List<View> added) {
        return new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        };
    }

    @Test
    public void aSetUpOnTheUiThreadDoesNotWaitForOneInProgress() throws Exception {
        adManager = new AdManager(host, R.id.activead, R.id.inactivead);
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] released = { false };
        // A set-up in progress holds the manager while it waits for the UI thread.
        new Thread() {
            public void run() {
                // Holding the manager's monitor stands in for a set-up in progress.
                synchronized (adManager) {
                    held.countDown();
                    try {
                        done.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                    released[0] = true;
                }
            }
        }.start();
        held.await();
        // Called on the test thread, which is the UI thread here, while the other thread still
        // holds the manager.
        adManager.setupAdProviders(null, true);
        // Read before the release, so true means setupAdProviders returned without waiting for the
        // monitor.
        boolean returnedWhileHeld = !released[0];
        done.countDown();
        assertTrue(returnedWhileHeld);
        // The set-up, moved to its own thread, still completes once the monitor is free and
        // creates the refresher.
        TestHost.waitFor(() -> adManager.adRefresher != null);
    }

    @Test
    public void aRotationSetUpAfterItsActivityPausedEndsAndTheNextOneRuns() throws Exception {
        ActivityController<TestHost> gone = Robolectric.buildActivity(TestHost.class).setup();
        final AdManager late = new AdManager(gone.get(), R.id.activead, R.id.inactivead);
        // The activity is paused, stopped and destroyed before the manager built for it is set up.
        gone.pause().stop().destroy();
        // The grid load's set-up ends after the activity has gone.
        late.setupAdProviders(null, true);
        // The late set-up still completes, and a rotation on the live host must then still reach
        // the offline ad.
        TestHost.waitFor(() -> late.adRefresher != null);
        rotateUntilShown(ImageView.class);
    }
}
