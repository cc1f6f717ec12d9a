/*
 * Records which billing orders have already been handled, one row per order id, with the purchase
 * state stored as an integer.
 */
package com.ixtenix.talkingfriends.vca.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class ProcessedPurchaseTable {
    
    private static final String TAG = ProcessedPurchaseTable.class.getName();
    
    private static final String[] COLUMNS = { "orderId", "purchaseState" };
    
    public static void addPurchase(SQLiteDatabase database, String orderId,
            com.android.vending.billing.e purchaseState) {
        ContentValues cv = new ContentValues();
        cv.put("orderId", orderId);
        cv.put("purchaseState", purchaseState.ordinal());
        // replaceOrThrow overwrites the row for an existing order id and throws SQLException if
        // the write fails.
        database.replaceOrThrow("processedpurchase", null, cv);
        
    }
    
    static void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE processedpurchase (orderId TEXT PRIMARY KEY, purchaseState INTEGER NOT NULL)");
    }
    
}
