/*
 * Persists one snapshot of local state inside a single database transaction:
 * VcaSyncManager.saveStateInDatabase wraps it in runInTransaction, and SaveStateTask calls that
 * method on the sync handler thread. The account and add-on stock are always written, replacing
 * the stored key-value entries. The new transactions, receipt and processed purchase are optional
 * and are added only when non-null.
 */
package com.ixtenix.talkingfriends.vca;

import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;
import com.ixtenix.talkingfriends.db.DatabaseOperation;
import com.ixtenix.talkingfriends.vca.database.ProcessedPurchaseTable;
import com.ixtenix.talkingfriends.vca.database.ReceiptTable;
import com.ixtenix.talkingfriends.vca.database.TransactionTable;

import java.util.Collection;

final class SaveStateDbOperation implements DatabaseOperation {
    
    final VcaSyncManager manager;
    
    final VcaAccount account;
    
    final AddOnStock addOnStock;
    
    final Collection<VcaTransaction> transactions;

    final VcaReceipt receipt;

    final PurchaseStateChangeData purchase;
    
    SaveStateDbOperation(VcaSyncManager manager,
            VcaAccount account, AddOnStock addOnStock,
            Collection<VcaTransaction> transactions,
            VcaReceipt receipt, PurchaseStateChangeData purchase) {
        this.manager = manager;
        this.account = account;
        this.addOnStock = addOnStock;
        this.transactions = transactions;
        this.receipt = receipt;
        this.purchase = purchase;
    }
    
    @Override
    public Object execute(SQLiteDatabase db) {
        saveState(db);
        
        return null;
    }
    
    /**
     * The inserts write generated row ids back into the passed transaction and receipt objects, so
     * these objects must not have been stored before.
     */
    void saveState(SQLiteDatabase db) {
        manager.getDatabase().getAccountStore().saveAccount(db, account);
        
        manager.getDatabase().getAccountStore().saveStock(db, addOnStock);
        
        if (transactions != null) {
            for (VcaTransaction transaction : transactions) {
                TransactionTable.insertTransaction(db, transaction);
            }
        }
        
        if (receipt != null) {
            ReceiptTable.insertReceipt(db, receipt);
        }

        // Recording the order id marks the purchase as processed, and repeating an order id
        // overwrites its stored state.
        if (purchase != null) {
            ProcessedPurchaseTable.addPurchase(db, purchase.getOrderId(),
                    purchase.getPurchaseState());
        }
    }
    
}
