/*
 * Stores string values by key in one SQLite table with columns key, value and redherring, on a
 * database the caller supplies. createTable must have run on that database before putValue or
 * getValue.
 */
package com.ixtenix.talkingfriends.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.ixtenix.util.AppUtils;

import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class KeyValueStore {

	private static final String[] COLUMNS = {"key", "value", "redherring"};

	private String tableName;
	private String salt;

	protected KeyValueStore(String tableName, String salt) {
		this.tableName = tableName;
		this.salt = salt;
	}

	protected final void putValue(SQLiteDatabase db, String key, String value) {
		// redherring holds the SHA-1 hex of the value followed by the salt. It is null when the
		// value is null, empty or whitespace only.
		var redHerring = StringUtils.hasText(value) ? AppUtils.sha1Hex(value + salt) : null;
		var data = new ContentValues();
		data.put("key", key);
		data.put("value", value);
		data.put("redherring", redHerring);
		// Because key is the PRIMARY KEY, an existing row with the same key is replaced. A failed
		// write throws SQLException instead of returning -1.
		db.replaceOrThrow(tableName, null, data);
	}

	protected final Pair<String, Boolean> getValue(SQLiteDatabase db, String key, boolean verify) {
		var cursor = db.query(tableName, COLUMNS, "key=?", new String[]{key}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					// The primary key allows at most one match; a second row would make
					// Assert.state throw IllegalStateException.
					Assert.state(cursor.isLast(), "More than one row found");
					int columnIndex = cursor.getColumnIndexOrThrow("value");
					return new Pair<>(cursor.getString(columnIndex), null);
				}
			} finally {
				cursor.close();
			}
		}
		// null means no row was found; a stored null value instead gives a Pair whose first
		// element is null.
		return null;
	}

	public final void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + tableName + " (key TEXT PRIMARY KEY, value TEXT, redherring TEXT)");
	}
}
