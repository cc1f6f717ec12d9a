/*
 * SQLiteOpenHelper base that runs a DatabaseOperation on the writable database inside a single
 * transaction, serialised on the helper's monitor.
 */
package com.ixtenix.talkingfriends.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class TransactionalDatabaseHelper extends SQLiteOpenHelper {
	public final <T> T runInTransaction(DatabaseOperation<T> operation) {
	        synchronized (this) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                T result = operation.execute(db);
                // If execute throws, this line is skipped, so endTransaction rolls the work back
                // and the exception reaches the caller.
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        }
    }

	protected TransactionalDatabaseHelper(Context context, String name, int version) {
		// A null cursor factory makes SQLite use its default cursors.
		super(context, name, null, version);
	}
}
