/*
 * Exercises AddOnManager end to end with a real VcaService, an EventBus and a LocalServer whose
 * data folder holds catalog.json and the add-on zips. setUp builds that stack in order, records
 * every add-on state change and balance event from the bus into lists, and credits 200 coins so
 * that purchases have funds. Tests that need a different catalog edit catalog.json and rebuild the
 * manager with loadedManager. Persistence is checked by polling the database through host.readVca
 * with waitFor, because the sync thread writes it asynchronously. Downloads are steered by
 * pointing the catalog at small in-process HTTP servers that hold back their answer until the test
 * has seen an intermediate state.
 */
package com.ixtenix.talkingfriends.addon;

import static com.ixtenix.talkingfriends.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.util.Pair;

import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.vca.AddOnStock;
import com.ixtenix.talkingfriends.vca.BalanceChangeEvent;
import com.ixtenix.talkingfriends.vca.VcaService;
import com.ixtenix.talkingfriends.vca.VcaTransaction;
import com.ixtenix.talkingfriends.vca.database.AccountStore;
import com.ixtenix.talkingfriends.vca.database.TransactionTable;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class AddOnManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    private LocalServer server;
    private EventBus bus;
    private TestHost host;
    private VcaService vca;
    private AddOnManager manager;
    /**
     * Filled by the listener on id -302; each event carries a list of changes, and all of them are
     * appended in arrival order.
     */
    private final List<AddOnStateChange> changes = new ArrayList<AddOnStateChange>();
    /**
     * Every balance event is kept, so the last element holds the most recent balance.
     */
    private final List<BalanceChangeEvent> balances = new ArrayList<BalanceChangeEvent>();

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        server = LocalServer.start(data);
        // Gives the external storage directory StatFs figures in the shadow, so install code that
        // queries space there gets numbers.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        bus = new EventBus();
        host = Robolectric.buildActivity(TestHost.class).get();
        vca = new VcaService(host, bus);
        // The manager is loaded before the listeners are added, so load-time events are not
        // recorded and changes starts empty in every test.
        manager = loadedManager();
        bus.addListener(-302, (id, params) -> changes.addAll((List<AddOnStateChange>) params));
        bus.addListener(-400, (id, params) -> balances.add((BalanceChangeEvent) params));
        // This credit writes the first transaction row, which is why the purchase test waits for
        // two saved rows and reads the purchase at index 1.
        vca.creditGoldCoinsFromReceipt("daily", null, 200);
    }

    /**
     * Ends the sync thread: left running, its periodic sync would post this test's account to a
     * later test's server.
     */
    @After
    public void tearDown() {
        vca.release();
        server.stop();
    }

    /**
     * Builds and loads a manager on the shared host, bus and vca, and blocks until isReady. Tests
     * call it again after editing catalog.json so that the new catalog is read.
     */
    private AddOnManager loadedManager() throws InterruptedException {
        AddOnManager m = new AddOnManager(host, bus, vca);
        m.load();
        waitFor(m::isReady);
        return m;
    }

    /**
     * Looks an add-on up by its IAP id, which gives null when the catalog has no such id.
     */
    private AddOn addOn(AddOnManager m, String id) {
        return m.getAddOnsByIapId().get(id);
    }

    /** The rows the sync thread has written so far; the table reads as null while empty. */
    private List<VcaTransaction> savedTransactions() {
        List<VcaTransaction> saved = host.readVca(TransactionTable::getTransactions);
        return saved == null ? new ArrayList<VcaTransaction>() : saved;
    }

    /**
     * Loads stock through AccountStore; a null result means nothing is stored yet and is treated
     * as an empty stock.
     */
    private AddOnStock savedStock() {
        Pair<AddOnStock, Boolean> saved = host.readVca(db -> new AccountStore().loadStock(db));
        return saved == null ? new AddOnStock(new String[0]) : saved.first;
    }

    /**
     * Replaces every occurrence as plain text. If from is absent, the file is rewritten unchanged
     * and the test silently runs on the old catalog.
     */
    private void editCatalog(String from, String to) throws IOException {
        File catalog = new File(data, "catalog.json");
        String json = new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8);
        Files.write(catalog.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Waits for either end state, so a failed install ends the wait at once and fails on the
     * assert instead of timing out.
     */
    private void install(AddOn addOn) throws InterruptedException {
        manager.install(addOn);
        waitFor(() -> addOn.getState() == AddOnState.READY || addOn.getState() == AddOnState.INSTALL_ERROR);
        assertEquals(AddOnState.READY, addOn.getState());
    }

    @Test
    public void buyWithCoinsThenRecycle() throws Exception {
        AddOn hat = addOn(manager, "hat_red");
        manager.purchase(hat);

        // 200 credited minus a price of 20 leaves 180; the saved purchase row then shows -20 and
        // the balance after it.
        assertEquals(180, vca.getAccount().getBalance());
        assertEquals(AddOnState.BOUGHT_NOT_INSTALLED, hat.getState());
        // The first recorded change is this purchase, because the listeners were added only after
        // load.
        assertEquals(AddOnState.NOT_BOUGHT, changes.get(0).getPreviousState());
        assertEquals(180, balances.get(balances.size() - 1).getBalance());
        assertTrue(hat.getCategoryMap().containsKey("myitems"));
        waitFor(() -> savedTransactions().size() == 2 && savedStock().contains("hat_red"));
        VcaTransaction bought = savedTransactions().get(1);
        assertEquals("addon-p", bought.getType());
        assertEquals(-20, bought.getPrice());
        assertEquals(180, (int) bought.getBalance());

        manager.sell(hat);

        // returnDiscount 50 % of 20
        assertEquals(190, vca.getAccount().getBalance());
        assertEquals(AddOnState.NOT_BOUGHT, hat.getState());
        assertFalse(hat.getCategoryMap().containsKey("myitems"));
        // After the sale, 180 + 10 = 190. A third row of type addon-r with price +10 is written
        // and the stock table empties.
        waitFor(() -> savedTransactions().size() == 3 && savedStock().isEmpty());
        assertEquals("addon-r", savedTransactions().get(2).getType());
        assertEquals(10, savedTransactions().get(2).getPrice());
    }

    @Test
    public void installResumesCutDownloadWithNotifications() throws Exception {
        // The reference zip from the server's data folder, which the test splits in half to stage
        // a partial download.
        byte[] zip = Files.readAllBytes(new File(data, "addons/animations/hat_red.1.a.1.zip").toPath());
        // The rest of the zip comes from a server that answers once the test has seen the
        // download running, so the worker cannot finish before.
        CountDownLatch running = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, which is read back through getAddress
        // to build the catalog URL.
        HttpServer rest = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rest.createContext("/", ex -> {
            try {
                running.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            // Sends 206 with only the second half, zip.length - zip.length / 2 bytes; for a
            // 1001-byte zip that is 501 bytes after the 500 on disk. The handler never reads the
            // request's Range header, so its answer only fits a client that resumes at zip.length
            // / 2.
            ex.sendResponseHeaders(206, zip.length - zip.length / 2);
            ex.getResponseBody().write(zip, zip.length / 2, zip.length - zip.length / 2);
            ex.close();
        });
        rest.start();
        // Points every add-on URL at the rest server, then reloads the manager so the edited
        // catalog takes effect.
        editCatalog("${base}/addons/", "http://127.0.0.1:" + rest.getAddress().getPort() + "/");
        manager = loadedManager();
        AddOn hat = addOn(manager, "hat_red");
        manager.purchase(hat);
        File dir = new File(TalkingFriendsApplication.getStorageDir(), "animations");
        dir.mkdirs();
        // The first half is placed where the download is stored, under the storage dir's
        // animations folder, before install starts.
        Files.write(new File(dir, "hat_red.1.a.1.zip").toPath(), Arrays.copyOf(zip, zip.length / 2));
        NotificationManager notifications = host.getSystemService(NotificationManager.class);
        List<Notification> whileRunning = new ArrayList<Notification>();
        // Runs on every state change, but records only the first time the hat is DOWNLOADING. At
        // that point it captures the notifications and releases the server, which holds back the
        // rest until then.
        bus.addListener(-302, (id, params) -> {
            if (hat.getState() == AddOnState.DOWNLOADING && whileRunning.isEmpty()) {
                whileRunning.addAll(shadowOf(notifications).getAllNotifications());
                running.countDown();
            }
        });
        // the app left: the end of the queue shows the result notification
        bus.fireEvent(-6);

        install(hat);
        rest.stop(0);

        // After install, the zip and the extracted frames carry the .sd suffix, and the half-file
        // under its plain name must be gone.
        assertTrue(new File(dir, "idle/hat_red/0000.png.sd").isFile());
        assertTrue(new File(dir, "hat_red.1.a.1.zip.sd").isFile());
        assertFalse(new File(dir, "hat_red.1.a.1.zip").exists());
        // Exactly one notification existed while downloading, and it had to be ongoing.
        assertEquals(1, whileRunning.size());
        assertTrue((whileRunning.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The result notification takes the place of the running one: only one remains, with the
        // ticker text "Downloads finished".
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1
                && "Downloads finished".equals(String.valueOf(shadowOf(notifications).getAllNotifications().get(0).tickerText)));
    }

    @Test
    public void installStartsOverWhenServerIgnoresRange() throws Exception {
        byte[] zip = Files.readAllBytes(new File(data, "addons/animations/hat_red.1.a.1.zip").toPath());
        // A server without ranges: 200 and the whole zip, the rest once the test has seen the first quarter on disk.
        CountDownLatch seen = new CountDownLatch(1);
        HttpServer full = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        full.createContext("/", ex -> {
            ex.sendResponseHeaders(200, zip.length);
            ex.getResponseBody().write(zip, 0, zip.length / 4);
            ex.getResponseBody().flush();
            try {
                seen.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            ex.getResponseBody().write(zip, zip.length / 4, zip.length - zip.length / 4);
            ex.close();
        });
        full.start();
        editCatalog("${base}/addons/", "http://127.0.0.1:" + full.getAddress().getPort() + "/");
        manager = loadedManager();
        AddOn hat = addOn(manager, "hat_red");
        manager.purchase(hat);
        File dir = new File(TalkingFriendsApplication.getStorageDir(), "animations");
        dir.mkdirs();
        File part = new File(dir, "hat_red.1.a.1.zip");
        // Half the zip is on disk beforehand, which is more than the quarter the server sends
        // first.
        Files.write(part.toPath(), Arrays.copyOf(zip, zip.length / 2));

        manager.install(hat);
        // A length of exactly a quarter (250 for a 1000-byte zip) shows the old half was dropped
        // and the download restarted from zero after the 200. The server blocks on seen meanwhile,
        // so the file cannot grow past that point.
        waitFor(() -> part.length() == zip.length / 4);
        seen.countDown();
        waitFor(() -> hat.getState() == AddOnState.READY);
        full.stop(0);
    }

    @Test
    public void urlsWithoutBaseUrlUseStoredPrefix() throws Exception {
        // Removes the baseUrl entry together with its trailing comma and space, so URLs must come
        // from the assetsURLPrefix preference set next.
        editCatalog("\"baseUrl\": \"${base}/addons/\", ", "");
        // commit writes synchronously, so the prefix is stored before the manager loads.
        host.getSharedPreferences("prefs", 0).edit().putString("assetsURLPrefix", "http://assets/").commit();
        manager = loadedManager();
        AddOn hat = addOn(manager, "hat_red");

        assertEquals("http://assets/previews/hat_red.on.1.a.png", manager.getUrlBuilder().getPreviewUrl(hat));
        assertEquals("http://assets/icons/hat_red.1.png", manager.getUrlBuilder().getIconUrl(hat));
        assertEquals("http://assets/animations/hat_red.1.a.1.zip", manager.getUrlBuilder().getAnimationUrl(hat, null));
    }

    @Test
    public void equipKeepsLimitAndIsRestored() throws Exception {
        // Rewrites revision2 from 3 to 1 before loading. With this catalog, enabling the dress
        // leaves the hat READY, so only one add-on ends up enabled.
        editCatalog("\"revision2\": 3", "\"revision2\": 1");
        manager = loadedManager();
        AddOn hat = addOn(manager, "hat_red");
        AddOn dress = addOn(manager, "dress_pink");
        manager.purchase(hat);
        manager.purchase(dress);
        install(hat);
        install(dress);

        // The hat is enabled first and the dress second; afterwards only the later one is enabled.
        manager.enable(hat);
        manager.enable(dress);

        assertEquals(AddOnState.READY, hat.getState());
        assertEquals(AddOnState.ENABLED, dress.getState());
        assertEquals(Arrays.asList(dress), manager.getEnabledAddOns());
        // Waits until both the enabled list in prefs and the two stock entries are persisted,
        // because the next step loads a second stack from the same host.
        waitFor(() -> "dress_pink".equals(host.getSharedPreferences("prefs", 0).getString("addOns.enabled", null))
                && savedStock().size() == 2);

        // A second VcaService and manager on the same host must restore what the first one
        // persisted. Its VcaService is released afterwards so its sync thread does not outlive the
        // test.
        VcaService restartedVca = new VcaService(host, bus);
        AddOnManager restarted = new AddOnManager(host, bus, restartedVca);
        restarted.load();
        waitFor(restarted::isReady);
        assertEquals(AddOnState.ENABLED, addOn(restarted, "dress_pink").getState());
        assertEquals(AddOnState.READY, addOn(restarted, "hat_red").getState());
        // hat_crown was never bought, so it reloads as NOT_BOUGHT.
        assertEquals(AddOnState.NOT_BOUGHT, addOn(restarted, "hat_crown").getState());
        restartedVca.release();

        manager.disable(dress);

        assertEquals(AddOnState.READY, dress.getState());
        // With nothing enabled, getEnabledAddOns returns null rather than an empty list.
        assertNull(manager.getEnabledAddOns());
    }
}
