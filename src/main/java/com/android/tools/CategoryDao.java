/*
 * Inserts shelves into the book_shelf table of the shared reader database and returns the new row
 * id.
 */
package com.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mellevia.reader.AppApplication;

/**
 * The shelves (categories) books are sorted into.
 */
public class CategoryDao {
    private final SQLiteDatabase db;

    private CategoryDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static CategoryDao getInstance(Context context) {
        return new CategoryDao(AppApplication.getReaderDao(context).getDatabase());
    }

    public long insert(BookShelf shelf) {
        ContentValues values = new ContentValues();
        // Without an id SQLite assigns one; the shelf object is not updated, so the caller has to
        // keep the returned id.
        if (shelf.getId() != null) {
            values.put("_id", shelf.getId());
        }
        values.put("name", shelf.getName());
        values.put("create_time", shelf.getCreateTime());
        // insertOrThrow throws on failure, such as a duplicate _id, instead of returning -1.
        return db.insertOrThrow("book_shelf", null, values);
    }
}
