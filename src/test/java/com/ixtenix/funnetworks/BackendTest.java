/*
 * Runs the HTTP helpers against a LocalServer that serves a temporary folder, started before every
 * test and stopped after it. One test reads JSON from the subscription endpoint and from a missing
 * path. The other writes a PNG into the served folder and checks that ImageLoader caches a bitmap
 * only after a successful load, so the cache still answers with the server stopped.
 */
package com.ixtenix.funnetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixtenix.funnetworks.util.HttpUtil;
import com.ixtenix.funnetworks.util.ImageLoader;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    LocalServer server;
    File data;

    @Before
    public void startServer() throws Exception {
        data = tmp.newFolder("server");
        server = LocalServer.start(data);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void getJsonReadsTheSubscriptionStatusAndGivesNullForAMissingPage() throws Exception {
        JSONObject status = HttpUtil.getJson(AdUrls.buildUrl(AdUrls.getSubscriptionUrl(RuntimeEnvironment.getApplication())),
                null, AdUrls.getDefaultHeaders());
        assertNotNull(status);
        assertEquals("false", status.getString("subscribed"));
        // A path the server does not have makes getJson return null instead of throwing.
        assertEquals(null, HttpUtil.getJson(server.url() + "/no/such/file.json", "", AdUrls.getDefaultHeaders()));
    }

    @Test
    public void anImageIsCachedOnlyOnceLoadedAndAFailedLoadCachesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(data, "icons").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(data, "icons/hat.png"));
        // An 8 by 6 bitmap, so the width of 8 and height of 6 read back below prove the bytes came
        // from this file.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        URL icon = new URL(server.url() + "/icons/hat.png");

        assertNull(ImageLoader.getCached(app, icon));
        assertEquals(8, ImageLoader.load(app, icon).getBitmap().getWidth());
        // With the server down, only the cache can still produce the bitmap, so the next line
        // proves that load stored it.
        server.stop();
        assertEquals(6, ImageLoader.getCached(app, icon).getBitmap().getHeight());
        // A fresh server over the same folder; the missing URL is built from its url(), read anew
        // after the restart.
        server = LocalServer.start(data);
        URL missing = new URL(server.url() + "/icons/none.png");
        assertNull(ImageLoader.load(app, missing));
        // A failed load leaves no cache entry behind.
        assertNull(ImageLoader.getCached(app, missing));
    }
}
