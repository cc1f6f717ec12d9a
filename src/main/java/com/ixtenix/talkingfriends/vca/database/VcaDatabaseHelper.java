/*
 * Opens vca.db at schema version 2 and owns the single AccountStore shared by all save and sync
 * operations. onCreate builds all four tables for a new database. onUpgrade only calls
 * TransactionTable.upgradeTable and leaves the other tables as they are.
 */
package com.ixtenix.talkingfriends.vca.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.talkingfriends.db.TransactionalDatabaseHelper;

public class VcaDatabaseHelper extends TransactionalDatabaseHelper {

    private static final String TAG = VcaDatabaseHelper.class.getName();

    private final AccountStore accountStore = new AccountStore();

    /**
     * Version 2: TransactionTable upgrades version 1 tables by adding the balance column.
     */
    public VcaDatabaseHelper(Context context) {
        super(context, "vca.db", 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TransactionTable.createTable(db);
        ReceiptTable.createTable(db);
        // The account store creates its own key-value table.
        accountStore.createTable(db);
        ProcessedPurchaseTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TransactionTable.upgradeTable(db, oldVersion, newVersion);
    }

    public final AccountStore getAccountStore() {
        return accountStore;
    }
}
