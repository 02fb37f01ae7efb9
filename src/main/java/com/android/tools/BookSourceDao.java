/*
 * Writes reading themes into the read_theme table of the shared reader database, one whole list
 * per transaction.
 */
package com.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mellevia.reader.AppApplication;

import java.util.List;

/**
 * The reading themes.
 */
public class BookSourceDao {
    private final SQLiteDatabase db;

    private BookSourceDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static BookSourceDao getInstance(Context context) {
        return new BookSourceDao(AppApplication.getReaderDao(context).getDatabase());
    }

    public void insert(List<ReadTheme> themes) {
        // All themes go in one transaction, so a single failed insert rolls back the whole list.
        db.beginTransaction();
        try {
            for (ReadTheme theme : themes) {
                ContentValues values = new ContentValues();
                // A null id lets SQLite assign one; an id already in the table makes insertOrThrow
                // throw, which undoes the batch.
                if (theme.getId() != null) {
                    values.put("_id", theme.getId());
                }
                values.put("name", theme.getName());
                values.put("type", theme.getType());
                values.put("background", theme.getBackground());
                values.put("text_color", theme.getTextColor());
                values.put("title_color", theme.getTitleColor());
                values.put("create_time", theme.getCreateTime());
                db.insertOrThrow("read_theme", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
