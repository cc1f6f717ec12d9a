/*
 * Runs the virtual-currency service against a LocalServer in a temporary data folder and a
 * Robolectric TestHost wired for billing. The tests check four things: credits are stored and read
 * back by a new service, flushing posts the state and clears pending transactions, a billing
 * purchase pays only when the result is PURCHASED, and the newsletter reward pays once. setUp
 * builds a fresh server, bus, host and service for each test. tearDown resets the billing result
 * and stops the server. Background database writes are observed by polling through the host with
 * TestHost.waitFor.
 */
package com.ixtenix.talkingfriends.vca;

import static com.ixtenix.talkingfriends.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.e;
import com.ixtenix.talkingfriends.TestHost;
import com.ixtenix.talkingfriends.db.KeyValueStore;
import com.ixtenix.talkingfriends.addon.AddOnManager;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventData;
import com.ixtenix.talkingfriends.iap.IapPackManager;
import com.ixtenix.talkingfriends.vca.database.ReceiptTable;
import com.ixtenix.talkingfriends.vca.database.TransactionTable;
import com.ixtenix.util.AppUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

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
public class VcaServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    private LocalServer server;
    private EventBus bus;
    private TestHost host;
    private VcaService vca;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
        server = LocalServer.start(data);
        bus = new EventBus();
        host = Robolectric.buildActivity(TestHost.class).get();
        host.useBilling(bus);
        vca = new VcaService(host, bus);
    }

    @After
    public void tearDown() {
        BillingService.setPurchaseResult(e.CANCELED);
        server.stop();
    }

    private List<VcaTransaction> savedTransactions() {
        // Reads the pending transactions through the host. null means none are stored.
        return host.readVca(TransactionTable::getTransactions);
    }

    private GoldCoinsManager goldCoinsManager() throws InterruptedException {
        // The pack manager must be ready before GoldCoinsManager is built on it. The AddOnManager
        // shares the host, bus and service.
        IapPackManager packs = new IapPackManager();
        packs.load();
        waitFor(packs::isReady);
        return new GoldCoinsManager(host, bus, packs, vca, new AddOnManager(host, bus, vca));
    }

    @Test
    public void accountSurvivesAndSyncPostsThenClears() throws Exception {
        vca.creditGoldCoinsFromReceipt("daily", null, 50);
        waitFor(() -> savedTransactions() != null);

        // A second service on the same host reads the stored balance of 50.
        assertEquals(50, new VcaService(host, bus).getAccount().getBalance());

        vca.flush();
        // After the flush the pending transactions are cleared, and the server keeps one state
        // file with the balance and the credit's id.
        waitFor(() -> savedTransactions() == null);
        File[] states = new File(data, "state").listFiles();
        assertEquals(1, states.length);
        String posted = new String(Files.readAllBytes(states[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(posted, posted.contains("\"gcBalance\":\"50\"") && posted.contains("\"vcaId\":\"daily\""));
    }

    @Test
    public void newsletterPollPaysOnce() throws Exception {
        GoldCoinsManager coins = goldCoinsManager();
        // The subscription key is the lowercase hex SHA-1 of "subscribeSalt" followed by the
        // device id. "%02x" keeps leading zeros, so the 20 digest bytes give 40 characters.
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(("subscribeSalt" + AppUtils.getDeviceId(host)).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        HttpURLConnection subscribe = (HttpURLConnection) new URL(server.url() + "/subscribe/" + hex).openConnection();
        assertEquals(200, subscribe.getResponseCode());

        // This event must start polling, which pays 30 coins and stores subscribed="true" in
        // prefs.
        bus.fireEvent(-8, new EventData(9));
        assertTrue(coins.isPolling());
        waitFor(() -> vca.getAccount().getBalance() == 30);
        assertEquals("true", host.getSharedPreferences("prefs", 0).getString("subscribed", null));

        // A second reward event pays nothing more, and the account is marked rewarded.
        bus.fireEvent(-152, Boolean.TRUE);
        assertEquals(30, vca.getAccount().getBalance());
        assertTrue(vca.getAccount().isNewsletterRewarded());
    }

    @Test
    public void billingPurchaseIsUnpaidUnlessTestSetsIt() throws Exception {
        GoldCoinsManager coins = goldCoinsManager();

        coins.buyPack(GoldCoinsPack.STACK);
        shadowOf(Looper.getMainLooper()).idle();
        // The billing result set in tearDown, or the default, leaves the first buy unpaid.
        assertEquals(0, vca.getAccount().getBalance());

        BillingService.setPurchaseResult(e.PURCHASED);
        coins.buyPack(GoldCoinsPack.STACK);
        shadowOf(Looper.getMainLooper()).idle();
        // STACK gives 100 coins, counted as purchased. The receipt is written in the background,
        // hence the wait.
        assertEquals(100, vca.getAccount().getBalance());
        assertEquals(100, vca.getAccount().getTotalPurchased());
        waitFor(() -> host.readVca(ReceiptTable::getReceipts) != null);
    }

    @Test
    public void storeKeepsNumberLikeKeysApart() {
        // An anonymous subclass reaches the store's table helpers on the host's database. Keys "1"
        // and "01" must stay separate, so reading "1" still gives "one".
        var store = new KeyValueStore("numbers", "salt") {
            String putTwoGetFirst(SQLiteDatabase db) {
                createTable(db);
                putValue(db, "1", "one");
                putValue(db, "01", "zero one");
                return getValue(db, "1", false).first;
            }
        };
        assertEquals("one", host.readVca(store::putTwoGetFirst));
    }
}
