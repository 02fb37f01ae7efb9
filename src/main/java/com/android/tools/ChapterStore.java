/*
 * Reads and writes the chapter table of the shared reader database. It inserts a book's chapter
 * list in one transaction and finds a book's chapters by cache state in reading order. It also
 * updates single rows by id and puts failed chapters back to pending. The ChapterItem status
 * values 0, 1 and 2 decide which rows the query and the reset match.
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
 * The chapters of online books and their cache state.
 */
public class ChapterStore {
    /**
     * The cache path stored for a chapter whose download failed (no file).
     */
    public static String failedPath = "cache_failed";

    private final SQLiteDatabase db;

    private ChapterStore(SQLiteDatabase db) {
        this.db = db;
    }

    public static ChapterStore getInstance(Context context) {
        return new ChapterStore(AppApplication.getReaderDao(context).getDatabase());
    }

    /**
     * Leaves _id out, so an insert gets a new id and an update never changes the key.
     */
    private static ContentValues toValues(ChapterItem chapter) {
        ContentValues values = new ContentValues();
        values.put("book_id", chapter.getBookId());
        values.put("site_id", chapter.getSiteId());
        values.put("position", chapter.getPosition());
        values.put("chapter_id", chapter.getChapterId());
        values.put("url", chapter.getUrl());
        values.put("title", chapter.getTitle());
        values.put("cache_status", chapter.getCacheStatus());
        values.put("cache_path", chapter.getCachePath());
        values.put("cache_time", chapter.getCacheTime());
        return values;
    }

    public void insert(List<ChapterItem> chapters) {
        // The whole list is one transaction: an insert that throws skips setTransactionSuccessful,
        // and none of the chapters are kept.
        db.beginTransaction();
        try {
            for (ChapterItem chapter : chapters) {
                db.insertOrThrow("chapter", null, toValues(chapter));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The book's chapters with the given cache status, by position.
     */
    public List<ChapterItem> queryChapters(String bookId, Integer cacheStatus) {
        List<ChapterItem> chapters = new ArrayList<ChapterItem>();
        // cacheStatus is passed as text. A null status becomes "null", and rows whose status is
        // NULL can never match an equality test, so they are not found here.
        Cursor c = db.query("chapter", new String[]{"_id", "book_id", "site_id", "position",
                        "chapter_id", "url", "title", "cache_status", "cache_path", "cache_time"},
                "book_id = ? AND cache_status = ?", new String[]{bookId, String.valueOf(cacheStatus)},
                null, null, "position");
        try {
            while (c.moveToNext()) {
                // The indexes follow the projection; status and time keep NULL as null, while
                // position is read as an int.
                chapters.add(new ChapterItem(c.getLong(0), c.getString(1), c.getString(2),
                        c.getInt(3), c.getString(4), c.getString(5), c.getString(6),
                        c.isNull(7) ? null : c.getInt(7), c.getString(8),
                        c.isNull(9) ? null : c.getInt(9)));
            }
        } finally {
            c.close();
        }
        return chapters;
    }

    public void update(ChapterItem chapter) {
        // Matches by row id, so the chapter must come from a read that set its id, such as
        // queryChapters.
        db.update("chapter", toValues(chapter), "_id = ?",
                new String[]{String.valueOf(chapter.getId())});
    }

    /**
     * Puts a failed chapter back to pending (cache status 0) so the next download retries it.
     */
    public void setPending(String chapterId) {
        // Matches chapter_id and status 2 together, so a chapter with that id that is cached or
        // pending is left untouched.
        ContentValues values = new ContentValues();
        values.put("cache_status", 0);
        // Clearing the path removes the failed marker together with the failed status.
        values.putNull("cache_path");
        db.update("chapter", values, "chapter_id = ? AND cache_status = ?",
                new String[]{chapterId, "2"});
    }

    public void deleteByBookId(String bookId) {
        // Removes all of the book's chapter rows whatever their cache state; files on disk are not
        // touched here.
        db.delete("chapter", "book_id = ?", new String[]{bookId});
    }
}
