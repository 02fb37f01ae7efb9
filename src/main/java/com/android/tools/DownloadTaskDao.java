/*
 * Reads and writes download_task rows keyed by the download id. insert adds a task, findById loads
 * it and update rewrites its status. Each call goes straight to the table, with nothing cached in
 * between.
 */
package com.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellevia.reader.AppApplication;

/**
 * Downloads handed to the system DownloadManager, by download id.
 */
public class DownloadTaskDao {
    private final SQLiteDatabase db;

    private DownloadTaskDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static DownloadTaskDao getInstance(Context context) {
        // Builds a new DAO on every call over the database that
        // AppApplication.getReaderDao(context) returns.
        return new DownloadTaskDao(AppApplication.getReaderDao(context).getDatabase());
    }

    public void insert(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("_id", task.getId());
        values.put("status", task.getStatus());
        // insertOrThrow throws when the _id is already present, since _id is the table's primary
        // key.
        db.insertOrThrow("download_task", null, values);
    }

    /**
     * The task with that download id, or null.
     */
    public DownloadTask findById(long id) {
        Cursor c = db.query("download_task", new String[]{"_id", "status"}, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // Only the first row is read; _id is unique, so there is at most one.
            return c.moveToFirst() ? new DownloadTask(c.getLong(0), c.getInt(1)) : null;
        } finally {
            c.close();
        }
    }

    public void update(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.getStatus());
        // Only status is written. An id with no row matches nothing and changes nothing.
        db.update("download_task", values, "_id = ?", new String[]{String.valueOf(task.getId())});
    }
}
