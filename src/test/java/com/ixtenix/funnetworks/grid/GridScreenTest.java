/*
 * Runs the grid screen and GridManager against a LocalServer whose data folder holds the backend
 * documents, grid.json among them. The first test shows the screen and waits for the asynchronous
 * load to fill the GridView. It then checks the cells and what the load stored: grid video, cached
 * ad settings, promo text preference and grid state. The second test reloads GridManager after
 * editing grid.json, to see getUpdateUrl answer only for a newer latestVersion unless forced.
 */
package com.ixtenix.funnetworks.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtenix.angelasvalentinefree.R;
import com.ixtenix.funnetworks.util.DensityUtil;

import localserver.LocalServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;
    private File data;

    @Before
    public void startServer() throws Exception {
        data = folder.newFolder("data");
        server = LocalServer.start(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheAppsOfTheGridDocumentAndStoresTheSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridScreen screen = new GridScreen(activity, R.layout.grid);

        screen.showView();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Polls for up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each time
        // so results posted from the loading thread reach the adapter.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Love Songs", ((TextView) cell.findViewById(R.id.gridItemText)).getText().toString());
        // The grid was not cached, so showing it fetched the documents into the app's caches.
        assertEquals(server.url() + "/videos/valentine-kiss", GridManager.getGridVideo(activity));
        assertEquals(30, new JSONObject(DensityUtil.readString(activity, "jsonResponse")).getInt("adRefreshInterval"));
        assertEquals("Angela sends you a kiss!",
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("promoText", null));
        assertTrue(GridManager.getInstance(activity).getGridState().isEnabled());

        // Back is consumed by the shown screen, which removes the grid from the activity.
        assertTrue(screen.handleBack());
        assertNull(activity.findViewById(R.id.grid));
    }

    @Test
    public void updateUrlOnlyForAnotherVersionUnlessForced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GridManager manager = GridManager.getInstance(activity);
        // Before any load there is no update URL, even when forced.
        assertNull(manager.getUpdateUrl(true));

        // The app's own version (1.0): nothing to update to unless forced.
        manager.load();
        assertNull(manager.getUpdateUrl(false));
        assertEquals(server.url() + "/pages/update.htm", manager.getUpdateUrl(true));

        File grid = new File(data, "grid.json");
        // The replacement needs the exact text "latestVersion": "1.0" in the served file; with
        // other spacing nothing would change and the last assertion would fail.
        Files.write(grid.toPath(), new String(Files.readAllBytes(grid.toPath()), StandardCharsets.UTF_8)
                .replace("\"latestVersion\": \"1.0\"", "\"latestVersion\": \"1.1\"").getBytes(StandardCharsets.UTF_8));
        // Loading again fetches the edited document, which now names a version other than the
        // app's.
        manager.load();
        assertEquals(server.url() + "/pages/update.htm", manager.getUpdateUrl(false));
    }
}
