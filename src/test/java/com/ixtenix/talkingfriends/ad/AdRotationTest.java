package com.ixtenix.talkingfriends.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
     * Starts the rotation with the cached ad settings, shows the ads once it runs and waits until
     * the active container shows a view of the given type.
     */
    private View rotateUntilShown(Class<? extends View> type) throws Exception {
        adManager = new AdManager(host, R.id.activead, R.id.inactivead);
        // On the UI thread, as here, the set-up moves itself to a thread of its own.
        adManager.setupAdProviders(null, true);
        ViewGroup activeAd = (ViewGroup) host.findViewById(R.id.activead);
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (adManager.isHidden && adManager.adRefresher != null) {
                adManager.showAds();
            }
            if (type.isInstance(activeAd.getChildAt(0))) {
                return activeAd.getChildAt(0);
            }
            Thread.sleep(20);
        }
        fail("no " + type.getSimpleName() + " in the active container");
        return null;
    }

    @Test
    public void theHouseAdOfTheBackendsSettingsIsShown() throws Exception {
        GridManager.getInstance(host).load();
        O7AdView adView = (O7AdView) rotateUntilShown(O7AdView.class);
        WebView shown = (WebView) adView.getChildAt(0);
        assertTrue(shadowOf(shown).getLastLoadData().data.contains(server.url() + "/ads/images/"));
    }

    @Test
    public void providersAreTriedByWeightAndWithTheNetworkOffTheOfflineAdIsShown() throws Exception {
        DensityUtil.writeString(host, "jsonResponse",
                "{\"adProviderPriority\":[\"InMobi\",\"outfit7:42\"],\"adProviderWeights\":[1,3]}");
        server.stop();
        System.setProperty("ixtenix.backend", server.url());
        ImageView offline = (ImageView) rotateUntilShown(ImageView.class);
        assertEquals(R.drawable.angelaads, shadowOf(offline.getDrawable()).getCreatedFromResId());

        // The house ad (3 of 4 shows) comes before InMobi (1 of 4), the offline ad (weight 0) last.
        assertTrue(adManager.adProviders.get(0) instanceof O7AdProvider);
        assertTrue(adManager.adProviders.get(1) instanceof InMobiAdProvider);
    }

    @Test
    public void withoutSettingsEveryWeightIsZeroAndTheOfflineAdIsShown() throws Exception {
        rotateUntilShown(ImageView.class);
        for (AdProvider provider : adManager.adProviders) {
            assertEquals(0f, ((AdProviderBase) provider).weight, 0f);
        }
    }
}
