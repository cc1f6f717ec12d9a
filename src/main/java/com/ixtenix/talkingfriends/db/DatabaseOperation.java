/*
 * A unit of work that returns a result of type T from an open SQLiteDatabase.
 */
package com.ixtenix.talkingfriends.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work done on the database inside one transaction. It declares no checked exceptions; an
 * unchecked one rolls the transaction back.
 */
public interface DatabaseOperation<T> {
    T execute(SQLiteDatabase db);
}
