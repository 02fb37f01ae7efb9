/*
 * Deletes reading records from the book_record table of the shared reader database; each
 * getInstance call wraps the same database in a new object.
 */
package com.android.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mellevia.reader.AppApplication;

/**
 * Reading records (where each book was left).
 */
public class BookRecordStore {
    private final SQLiteDatabase db;

    private BookRecordStore(SQLiteDatabase db) {
        this.db = db;
    }

    public static BookRecordStore getInstance(Context context) {
        return new BookRecordStore(AppApplication.getReaderDao(context).getDatabase());
    }

    public void deleteByBookId(String bookId) {
        // Removes every record with that book id; an unknown id deletes nothing.
        db.delete("book_record", "book_id = ?", new String[]{bookId});
    }
}
