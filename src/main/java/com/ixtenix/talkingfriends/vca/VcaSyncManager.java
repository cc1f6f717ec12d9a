/*
 * Coordinates local saving and server upload of the virtual currency account on one background
 * HandlerThread, so saves and syncs run one after another. saveState and saveTransaction post a
 * SaveStateTask, while synchronize runs a SyncDatabaseOperation that calls postSaveState. Both
 * task types repost syncRunnable, which keeps a sync running every SYNC_INTERVAL_MILLIS. For this
 * reason saveState and scheduleUpdates remove syncRunnable before they queue work that reposts it.
 */
package com.ixtenix.talkingfriends.vca;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixtenix.funnetworks.RestUtils;
import com.ixtenix.funnetworks.util.HashUtil;
import com.google.gson.Gson;
import com.ixtenix.talkingfriends.TalkingFriendsApplication;
import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.vca.database.VcaDatabaseHelper;
import com.ixtenix.util.AppUtils;

import java.util.Collection;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.util.Assert;

public class VcaSyncManager {
    
    private static final String TAG = VcaSyncManager.class.getName();
    
    /**
     * One minute passes between the end of a sync or save and the next periodic sync.
     */
    static final long SYNC_INTERVAL_MILLIS = 60000L;

    VcaDatabaseHelper database;

    Context context;
    
    Runnable syncRunnable;
    
    /**
     * Holds the immediate task posted by scheduleUpdates, so a repeated call can cancel one that
     * is still waiting.
     */
    private Runnable pendingRunnable;
    
    DefaultHttpClient httpClient;
    
    Handler handler;

    /**
     * Saves and syncs run on a background handler thread; the periodic sync starts a minute
     * from now.
     */
    VcaSyncManager(Context context, VcaDatabaseHelper database) {
        this.context = context;
        this.database = database;
        HandlerThread thread = new HandlerThread("VcaSync");
        thread.start();
        handler = new Handler(thread.getLooper());
        httpClient = new DefaultHttpClient();
        syncRunnable = new PeriodicUpdateTask(this);
        handler.postDelayed(syncRunnable, SYNC_INTERVAL_MILLIS);
    }

    /**
     * Builds and sends one signed save-state request, and throws on transport errors or on any
     * status other than 200. The body is the Gson JSON of stock, receipts and transactions, and
     * the URL carries the device id, timestamp and account counters.
     */
    void postSaveState(Context context, int balance, int totalPurchased, boolean pushRewarded,
            boolean newsletterRewarded, boolean facebookLikeRewarded,
            Collection<VcaTransaction> transactions, AddOnStock stock, Collection<byte[]> receiptDatas,
            AccountChangeType saveMode) throws Exception {
        String platform = "Android";
        if (TalkingFriendsApplication.isDebugMode()) {
            platform = "Android-devel";
        }
        String packageName = context.getPackageName();
        String udid = AppUtils.getDeviceId(context);
        long timestamp = System.currentTimeMillis();
        VcaSaveStateData data = new VcaSaveStateData(stock, receiptDatas, transactions);
        String body = new Gson().toJson(data);
        // the Facebook like flag is not part of the signature
        String signature = HashUtil.hash(platform + packageName + udid + timestamp + balance + totalPurchased
                + pushRewarded + newsletterRewarded + saveMode + body + "SIGNATURE_SALT_PLACEHOLDER");
        // For example, balance 120 and totalPurchased 500 appear as
        // &gcBalance=120&gcTotalPurchased=500. Platform and package form the path, and the same
        // platform string, including its debug variant, goes into the signature.
        String url = RestUtils.buildUrl("https://api.example/rest/talkingFriends/v1/vca/save-state-v2/",
                RestUtils.getServerPrefix(context)) + platform + "/" + packageName + "/?udid=" + udid
                + "&timestamp=" + timestamp + "&gcBalance=" + balance + "&gcTotalPurchased=" + totalPurchased
                + "&pushRewarded=" + pushRewarded + "&newsletterRewarded=" + newsletterRewarded
                + "&fbLikeRewarded=" + facebookLikeRewarded + "&saveMode=" + saveMode.name() + "&sig=" + signature;
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(body, "UTF-8"));
        post.setHeader("Accept-Encoding", "gzip");
        post.setHeader("User-Agent", RestUtils.getUserAgent() + " gzip");
        HttpResponse response = httpClient.execute(post);
        int statusCode = response.getStatusLine().getStatusCode();
        // Consuming the entity releases the connection, so the shared DefaultHttpClient can reuse
        // it on later calls.
        if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        if (statusCode != 200) {
            throw new Exception("Error in response: code=" + statusCode + ", msg="
                    + response.getStatusLine().getReasonPhrase());
        }
    }

    void saveStateInDatabase(VcaAccount account, AddOnStock stock,
            Collection<VcaTransaction> transactions, VcaReceipt receipt,
            PurchaseStateChangeData purchase) {
        database.runInTransaction(
                new SaveStateDbOperation(this, account, stock, transactions, receipt, purchase));
    }

    /**
     * Returns true only when queued data was uploaded, and the cast depends on
     * SyncDatabaseOperation returning a Boolean.
     */
    boolean synchronize(AccountChangeType saveMode) {
        return (Boolean) database.runInTransaction(new SyncDatabaseOperation(this, true, saveMode));
    }

    public final void saveTransaction(VcaAccount account, AddOnStock stock, VcaTransaction transaction,
            VcaReceipt receipt, PurchaseStateChangeData purchase) {
        Assert.notNull(transaction, "newTransaction must not be null");

        saveState(account, stock, Collections.singletonList(transaction), receipt, purchase);
    }

    /**
     * Posts the work instead of running it here, so the calling thread does not wait on the
     * database.
     */
    public final void saveState(VcaAccount account, AddOnStock stock,
            Collection<VcaTransaction> transactions, VcaReceipt receipt,
            PurchaseStateChangeData purchase) {
        // postpone next periodic save operation
        handler.removeCallbacks(syncRunnable);

        // The task gets new instances built from the caller's account and stock, not the caller's
        // own objects.
        account = new VcaAccount(account);
        stock = new AddOnStock(stock);
        SaveStateTask saveStateTask = new SaveStateTask(this, account, stock, transactions, receipt,
                purchase);
        handler.post(saveStateTask);
    }
    
    /**
     * Triggers an immediate sync on the handler thread, and that task then reposts syncRunnable,
     * so periodic syncing carries on from there. The waiting periodic run and any earlier
     * immediate run still queued are removed first.
     */
    public final void scheduleUpdates() {
        handler.removeCallbacks(syncRunnable);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        
        // schedule next updates
        pendingRunnable = new PeriodicUpdateTask(this);
        handler.post(pendingRunnable);
    }
    
    public final VcaDatabaseHelper getDatabase() {
        return database;
    }
    
}
