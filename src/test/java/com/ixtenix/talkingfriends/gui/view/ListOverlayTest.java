/*
 * Shows a ListOverlay for the "news" feed served by a LocalServer and waits for its grid to fill.
 * It then checks the single item's title, opens the item and closes the overlay. Because the grid
 * fills asynchronously, the test polls up to 200 rounds of a 25 ms sleep plus a main-looper idle,
 * about five seconds, and stops as soon as the adapter holds an item.
 */
package com.ixtenix.talkingfriends.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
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

@RunWith(RobolectricTestRunner.class)
public class ListOverlayTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(folder.newFolder("data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheNewsOfTheBackendAndOpensAnItem() throws Exception {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        ListOverlay overlay = new ListOverlay(host, R.layout.grid, "news", false);

        overlay.showView();
        GridView list = (GridView) host.findViewById(R.id.grid);
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            // Each round gives background loading time, then runs whatever it posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridItemText);
        assertEquals("Happy Valentine's Day", title.getText().toString());
        // Clicking position 0 must start an intent for the item's page on the local server.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(server.url() + "/pages/promo.htm", opened.getDataString());

        host.findViewById(R.id.closeGridPicker).performClick();
        // After closing, the grid is no longer in the host's view hierarchy.
        assertNull(host.findViewById(R.id.grid));
    }
}
