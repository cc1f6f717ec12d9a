/*
 * Queues local currency transactions in the vcatransaction table between syncs. Rows are added one
 * at a time, read back all together, and deleted all together once SyncDatabaseOperation has taken
 * them for upload. createTable builds the schema, and upgradeTable brings it from version 1 to
 * later versions.
 */
package com.ixtenix.talkingfriends.vca.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenix.talkingfriends.vca.VcaTransaction;

import java.util.LinkedList;
import java.util.List;

import org.springframework.util.Assert;

public class TransactionTable {
    
    private static final String TAG = TransactionTable.class.getName();
    
    private static final String[] COLUMNS = { "_id", "vcaId",
            "type", "price", "balance", "timestamp" };
    
    public static void insertTransaction(SQLiteDatabase db,
            VcaTransaction transaction) {
        Assert.notNull(transaction, "transaction must not be null");
        // A transaction that already has an id is already stored. On success the new row id is
        // written back into the object, and it stays null when insert returns -1.
        Assert.isTrue(transaction.getId() == null, "transaction.id must be null");
        
        String vcaId = transaction.getVcaId();
        String type = transaction.getType();
        int price = transaction.getPrice();
        int balance = transaction.getBalance();
        long timestamp = transaction.getTimestamp();
        
        ContentValues cv = new ContentValues();
        cv.put("vcaId", vcaId);
        cv.put("type", type);
        cv.put("price", price);
        cv.put("balance", balance);
        cv.put("timestamp", timestamp);
        
        long transactionId = db.insert("vcatransaction", null, cv);
        
        if (transactionId == (-1L)) {
            // error adding to database
        } else {
            transaction.setId(transactionId);
            
        }
    }
    
    /**
     * Returns every stored row in cursor order, or null when the cursor is null or the table is
     * empty, so callers must test for null rather than for an empty list.
     */
    public static List<VcaTransaction> getTransactions(SQLiteDatabase db) {
        Cursor transactions = db.query("vcatransaction", COLUMNS, null, null, null,
                null, null);

        List<VcaTransaction> transactionList = null;

        if (transactions != null) {
            try {
                boolean empty = !transactions.moveToFirst();

                if (!empty) {
                    // obtain loop-invariant column indexes
                    int idIndex = transactions.getColumnIndexOrThrow("_id");
                    int vcaIdIndex = transactions.getColumnIndexOrThrow("vcaId");
                    int typeIndex = transactions.getColumnIndexOrThrow("type");
                    int priceIndex = transactions.getColumnIndexOrThrow("price");
                    int balanceIndex = transactions.getColumnIndexOrThrow("balance");
                    int timestampIndex = transactions.getColumnIndexOrThrow("timestamp");

                    transactionList = new LinkedList<VcaTransaction>();

                    // iterate over all transactions in database
                    do {

                        long id = transactions.getLong(idIndex);
                        String rawVcaId = transactions.getString(vcaIdIndex);
                        String type = transactions.getString(typeIndex);
                        int price = transactions.getInt(priceIndex);
                        // Rows written before the version 2 upgrade have no balance value, because
                        // the added column has no default, so balance is read as null for them.
                        Integer balance = null;
                        if (!transactions.isNull(balanceIndex)) {
                            balance = transactions.getInt(balanceIndex);
                        }
                        long timestamp = transactions.getLong(timestampIndex);

                        VcaTransaction transaction = new VcaTransaction(Long.valueOf(
                                id), rawVcaId, type, price, balance, timestamp);

                        transactionList.add(transaction);
                    } while (transactions.moveToNext());

                }
            } finally {
                // Closing in finally releases the cursor even if a column is missing and
                // getColumnIndexOrThrow throws.
                transactions.close();
            }

        }
        
        return transactionList;
    }
    
    public static void clearTransactions(SQLiteDatabase db) {
        db.delete("vcatransaction", null, null);
    }
    
    public static void createTable(SQLiteDatabase db) {
        // Fresh installs get balance as NOT NULL, while tables upgraded from version 1 get it as a
        // nullable column, so the two schemas differ in that constraint.
        db.execSQL("CREATE TABLE "
                + "vcatransaction"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, vcaId TEXT NOT NULL, type TEXT NOT NULL, price INTEGER NOT NULL, balance INTEGER NOT NULL, timestamp LONG NOT NULL)");
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The column is added only when leaving version 1, for example going from 1 to 2; an
        // upgrade from 2 to a higher version changes nothing here.
        if (oldVersion == 1 && newVersion > 1) {
            db.execSQL("ALTER TABLE vcatransaction ADD COLUMN balance INTEGER");
        }
    }
}
