/*
 * Uploads all locally queued transactions and receipts, together with the stored account and
 * stock, inside one database transaction started by VcaSyncManager.synchronize. It loads the saved
 * state, empties the queue tables and then calls postSaveState. The Boolean result tells whether
 * anything was sent. An upload failure surfaces as SyncException, which PeriodicUpdateTask
 * swallows until its next run.
 */
package com.ixtenix.talkingfriends.vca;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.ixtenix.talkingfriends.db.DatabaseOperation;
import com.ixtenix.talkingfriends.vca.database.ReceiptTable;
import com.ixtenix.talkingfriends.vca.database.TransactionTable;

import java.util.ArrayList;
import java.util.List;

final class SyncDatabaseOperation implements DatabaseOperation {
    
    final VcaSyncManager manager;
    
    final boolean skipIfEmpty;

    final AccountChangeType saveMode;
    
    SyncDatabaseOperation(VcaSyncManager manager, boolean skipIfEmpty,
            AccountChangeType saveMode) {
        this.manager = manager;
        // the parameter is ignored; empty syncs are always skipped
        this.skipIfEmpty = true;
        this.saveMode = saveMode;
    }
    
    @Override
    public Object execute(SQLiteDatabase db) {
        return syncDatabase(db);
    }

    private Boolean syncDatabase(SQLiteDatabase db) {
        Pair<VcaAccount, Boolean> accountPair = manager.getDatabase()
                .getAccountStore().loadAccount(db);
        boolean synchronizationSuccessful;
        // When no account is stored, or the stored JSON cannot be parsed, there is nothing to
        // upload and false is returned without a network call.
        if (accountPair == null) {
            // no data to sync
            synchronizationSuccessful = false;
        } else {
            VcaAccount account = accountPair.first;
            Pair<AddOnStock, Boolean> stockPair = manager.getDatabase()
                    .getAccountStore().loadStock(db);
            AddOnStock stock = (stockPair == null) ? null : stockPair.first;
            List<VcaTransaction> transactions = TransactionTable.getTransactions(db);
            List<VcaReceipt> receipts = ReceiptTable.getReceipts(db);

            int balance = account.getBalance();
            int totalPurchased = account.getTotalPurchased();
            boolean facebookLikeRewarded = account.isFacebookLikeRewarded();
            boolean newsletterRewarded = account.isNewsletterRewarded();
            boolean pushRewarded = account.isPushRewarded();

            // Both table readers return null rather than an empty list, so when both queues have
            // no rows the result is false; stock alone never triggers an upload.
            if (skipIfEmpty && transactions == null && receipts == null) {
                // no data to sync
                synchronizationSuccessful = false;
            } else {
                // clear table, so we can receive new transactions
                if (transactions != null) {
                    TransactionTable.clearTransactions(db);
                }

                // Receipts are sent as the bytes of their stored text in the platform default
                // charset, and they are copied out before the table is cleared.
                List<byte[]> receiptDatas = null;
                if (receipts != null) {
                    receiptDatas = new ArrayList<byte[]>(receipts.size());
                    for (VcaReceipt receipt : receipts) {
                        receiptDatas.add(receipt.getReceiptData().getBytes());
                    }

                    ReceiptTable.clearReceipts(db);
                }

                // The upload runs while the transaction is still open and after the clears; any
                // failure, including a non-200 response, is rethrown as SyncException.
                try {
                    manager.postSaveState(manager.context, balance, totalPurchased, pushRewarded, newsletterRewarded, facebookLikeRewarded,
                            transactions, stock, receiptDatas, saveMode);

                    synchronizationSuccessful = true;
                } catch (Exception e) {
                    throw new SyncException(e);
                }
            }
        }

        return synchronizationSuccessful;
    }
    
}
