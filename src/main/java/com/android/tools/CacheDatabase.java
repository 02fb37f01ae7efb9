/*
 * Stores and reads the cache_book table of the shared reader database. insert writes the new row
 * id back into the book, and update and updateStatus rewrite rows. getAllCacheBooks returns the
 * queue in row id order.
 */
package com.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellevia.reader.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The books queued for chapter caching.
 */
public class CacheDatabase {
    private final SQLiteDatabase db;

    private CacheDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public static CacheDatabase getInstance(Context context) {
        return new CacheDatabase(AppApplication.getReaderDao(context).getDatabase());
    }

    /**
     * Leaves out _id, so an insert gets a new id and an update never changes the key.
     */
    private static ContentValues toValues(CacheBook book) {
        ContentValues values = new ContentValues();
        values.put("book_id", book.getBookId());
        values.put("title", book.getTitle());
        values.put("start", book.getStart());
        values.put("downloaded_count", book.getDownloadedCount());
        values.put("chapter_count", book.getChapterCount());
        values.put("status", book.getStatus());
        values.put("update_time", book.getUpdateTime());
        return values;
    }

    /**
     * Stores the book and gives it its new row id.
     */
    public void insert(CacheBook book) {
        // insertOrThrow returns the new row id; it is written back so that later update calls can
        // find the row.
        book.setId(db.insertOrThrow("cache_book", null, toValues(book)));
    }

    public List<CacheBook> getAllCacheBooks() {
        List<CacheBook> books = new ArrayList<CacheBook>();
        Cursor c = db.query("cache_book", new String[]{"_id", "book_id", "title", "start",
                "downloaded_count", "chapter_count", "status", "update_time"},
                null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // The indexes match the projection. downloaded_count is read with getInt, so NULL
                // becomes 0, while a NULL update_time stays null.
                books.add(new CacheBook(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3),
                        c.getInt(4), c.getInt(5), c.getInt(6), c.isNull(7) ? null : c.getInt(7)));
            }
        } finally {
            c.close();
        }
        return books;
    }

    public void update(CacheBook book) {
        // Matches by the book's id; a book that was never inserted has a null id, which becomes
        // the text "null" and matches no row.
        db.update("cache_book", toValues(book), "_id = ?",
                new String[]{String.valueOf(book.getId())});
    }

    /**
     * Sets the status of the books that are downloading (status 1); the others keep theirs.
     */
    public void updateStatus(int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Example: with rows at status 0, 1, 1 and 2, updateStatus(0) sets only the two rows at 1
        // to 0.
        db.update("cache_book", values, "status = ?", new String[]{"1"});
    }
}
