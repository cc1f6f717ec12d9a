package com.ixtenix.funnetworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.ixtenix.funnetworks.util.HashUtil;
import com.ixtenix.funnetworks.util.HttpClient2;
import com.ixtenix.funnetworks.util.ImageLoader;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    public void hostsNamedInTheCodeAreMappedOntoTheBackendSetting() {
        String base = server.url();
        assertEquals(base + "/ar.aarki.net/offers?a=1&b=2", AdUrls.local("http://ar.aarki.net/offers?a=1&b=2"));
        assertEquals(base + "/login.renren.com/mlogin/auth/auth?x=y", AdUrls.local("https://login.renren.com/mlogin/auth/auth?x=y"));
        assertEquals(base + "/cdn.app.example/renren/okay.htm", AdUrls.local(AdUrls.local("http://cdn.app.example/renren/okay.htm")));
        assertEquals("market://details?id=x", AdUrls.local("market://details?id=x"));
    }

    @Test
    public void theSignatureOfHashUtilPassesTheServersCheckAndATamperedValueFails() throws Exception {
        String url = RestUtils.buildUrl("https://api.example/rest/talkingFriends/v1/vca/save-state-v2/",
                RestUtils.getServerPrefix(RuntimeEnvironment.getApplication()))
                + "Android/com.ixtenix.angelasvalentinefree/?udid=dev1&timestamp=1700000000000&gcBalance=25"
                + "&gcTotalPurchased=10&pushRewarded=true&newsletterRewarded=false&fbLikeRewarded=false&saveMode=PURCHASE";
        String body = "{\"stock\":[\"hat\"]}";
        String signature = HashUtil.hash("Android" + "com.ixtenix.angelasvalentinefree" + "dev1" + 1700000000000L + 25 + 10
                + true + false + "PURCHASE" + body + "SIGNATURE_SALT_PLACEHOLDER");
        assertEquals("OK", HttpClient2.post(url + "&sig=" + signature, body, false, null));

        try {
            HttpClient2.post(url.replace("gcBalance=25", "gcBalance=2500") + "&sig=" + signature, body, false, null);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void getJsonReadsTheSubscriptionStatusAndGivesNullForAMissingPage() throws Exception {
        JSONObject status = HttpClient2.getJson(AdUrls.buildUrl(AdUrls.getSubscriptionUrl(RuntimeEnvironment.getApplication())),
                null, AdUrls.getDefaultHeaders());
        assertNotNull(status);
        assertEquals("false", status.getString("subscribed"));
        assertEquals(null, HttpClient2.getJson(server.url() + "/no/such/file.json", "", AdUrls.getDefaultHeaders()));
    }

    @Test
    public void anImageIsCachedOnlyOnceLoadedAndAFailedLoadCachesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(data, "icons").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(data, "icons/hat.png"));
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        URL icon = new URL(server.url() + "/icons/hat.png");

        assertNull(ImageLoader.getCached(app, icon));
        assertEquals(8, ImageLoader.load(app, icon).getBitmap().getWidth());
        server.stop();
        assertEquals(6, ImageLoader.getCached(app, icon).getBitmap().getHeight());
        server = LocalServer.start(data);
        URL missing = new URL(server.url() + "/icons/none.png");
        assertNull(ImageLoader.load(app, missing));
        assertNull(ImageLoader.getCached(app, missing));
    }
}
