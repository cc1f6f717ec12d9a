/*
 * Stores a state snapshot on the sync handler thread, then re-arms the periodic sync.
 * VcaSyncManager.saveState cancels the pending periodic run before posting this task, so reposting
 * syncRunnable here restarts the one-minute interval from the time of the save.
 */
package com.ixtenix.talkingfriends.vca;

import com.ixtenix.talkingfriends.billing.PurchaseStateChangeData;

import java.util.Collection;

final class SaveStateTask implements Runnable {
    
    final VcaSyncManager manager;
    
    final VcaAccount account;
    
    final AddOnStock addOnStock;
    
    final Collection<VcaTransaction> transactions;

    final VcaReceipt receipt;

    final PurchaseStateChangeData purchase;
    
    SaveStateTask(VcaSyncManager manager, VcaAccount account,
            AddOnStock addOnStock, Collection<VcaTransaction> transactions,
            VcaReceipt receipt, PurchaseStateChangeData purchase) {
        this.manager = manager;
        this.account = account;
        this.addOnStock = addOnStock;
        this.transactions = transactions;
        this.receipt = receipt;
        this.purchase = purchase;
    }
    
    @Override
    public void run() {
        // The database write runs synchronously, and the next sync is queued only after it
        // returns.
        manager.saveStateInDatabase(account, addOnStock, transactions, receipt, purchase);
        
        // schedule new execution (without immediate execution)
        manager.handler.postDelayed(manager.syncRunnable,
                VcaSyncManager.SYNC_INTERVAL_MILLIS);
    }
    
}
