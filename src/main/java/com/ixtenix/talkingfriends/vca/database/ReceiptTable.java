/*
 * Queues purchase receipts as text rows in the receipt table until a sync uploads and clears them.
 * insertReceipt adds one row and stores the generated id back into the receipt. getReceipts reads
 * every row back, and clearReceipts deletes all of them.
 */
package com.ixtenix.talkingfriends.vca.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.talkingfriends.vca.VcaReceipt;

import java.util.LinkedList;
import java.util.List;

import org.springframework.util.Assert;

public class ReceiptTable {
    
    private static final String TAG = ReceiptTable.class.getName();
    
    private static final String[] COLUMNS = { "_id",
            "receiptData" };
    
    public static void insertReceipt(SQLiteDatabase db, VcaReceipt receipt) {
        Assert.notNull(receipt, "receipt must not be null");
        // Only receipts not yet stored may be inserted, and the id is assigned here from the new
        // row.
        Assert.isTrue(receipt.getId() == null, "receipt.id must be null");
        
        ContentValues cv = new ContentValues();
        cv.put("receiptData", receipt.getReceiptData());
        
        long receiptId = db.insert("receipt", null, cv);
        
        // insert returns -1 on failure, in which case the receipt keeps a null id.
        if (receiptId == (-1L)) {
            // error adding to database
        } else {
            receipt.setId(receiptId);
            
        }
    }
    
    /**
     * Returns null, not an empty list, when the table has no rows, and SyncDatabaseOperation
     * depends on this to skip empty syncs. The finally block closes the cursor even when a column
     * lookup throws.
     */
    public static List<VcaReceipt> getReceipts(SQLiteDatabase db) {
        Cursor receipts = db.query("receipt", COLUMNS, null, null, null,
                null, null);
        
        if (receipts != null) {
            try {
                boolean empty = !receipts.moveToFirst();
                
                if (!empty) {
                    // obtain loop-invariant column indexes
                    int idIndex = receipts.getColumnIndexOrThrow("_id");
                    int receiptDataIndex = receipts
                            .getColumnIndexOrThrow("receiptData");
                    
                    List<VcaReceipt> result = new LinkedList<VcaReceipt>();
                    
                    // iterate over all receipts in database
                    do {
                        
                        long id = receipts.getLong(idIndex);
                        String receiptDataStr = receipts.getString(receiptDataIndex);
                        
                        // Each row becomes a receipt that carries its row id, so it counts as
                        // already stored.
                        VcaReceipt receipt = new VcaReceipt(
                                Long.valueOf(id), receiptDataStr);
                        
                        result.add(receipt);
                    } while (receipts.moveToNext());
                    
                    return result;
                }
            } finally {
                receipts.close();
            }
        }
        
        // This line is reached for a null cursor or an empty table.
        return null;
    }
    
    public static void clearReceipts(SQLiteDatabase db) {
        db.delete("receipt", null, null);
    }
    
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "
                + "receipt"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, receiptData TEXT NOT NULL)");
    }
    
}
