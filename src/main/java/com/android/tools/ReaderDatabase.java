/*
 * Defines the reader's SQLite schema and hands out DAO sessions over an open database.
 * DatabaseHelper creates all seven tables at schema version 1. DatabaseHelperFactory adds an
 * upgrade that drops every table named in TABLES and recreates them, which loses all stored rows.
 * TABLES must list every table onCreate makes. Otherwise a table left undropped makes the plain
 * CREATE TABLE in onCreate fail during an upgrade.
 */
package com.android.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: books, shelves, reading themes, chapters, reading records, cached
 * books and download tasks.
 */
public class ReaderDatabase {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * wipes every table.
     */
    private static final int SCHEMA_VERSION = 1;

    /**
     * The table list used only by onUpgrade; keep it in step with the CREATE statements in
     * onCreate.
     */
    private static final String[] TABLES = {"book", "book_shelf", "read_theme", "chapter",
            "book_record", "cache_book", "download_task"};

    private final SQLiteDatabase db;

    public ReaderDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    public DaoSession getDaoSession() {
        // Each call builds a new DaoSession over the same database.
        return new DaoSession(db);
    }

    /**
     * Creates the tables on a new database.
     */
    public static abstract class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, CursorFactory factory) {
            // The version is fixed here for every subclass. SQLiteOpenHelper compares it with the
            // file's stored version when the database opens, to choose between onCreate and
            // onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // stored_in_app_dir is the only NOT NULL column, so an insert that leaves it out gets
            // 0.
            db.execSQL("CREATE TABLE book (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT,"
                    + " title TEXT, author TEXT, cover TEXT, file_path TEXT, folder_name TEXT,"
                    + " stored_in_app_dir INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE book_shelf (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " create_time INTEGER)");
            db.execSQL("CREATE TABLE read_theme (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                    + " type INTEGER, background TEXT, text_color INTEGER, title_color INTEGER,"
                    + " create_time INTEGER)");
            db.execSQL("CREATE TABLE chapter (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT,"
                    + " site_id TEXT, position INTEGER, chapter_id TEXT, url TEXT, title TEXT,"
                    + " cache_status INTEGER, cache_path TEXT, cache_time INTEGER)");
            db.execSQL("CREATE TABLE book_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT,"
                    + " position INTEGER, update_time INTEGER)");
            db.execSQL("CREATE TABLE cache_book (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id TEXT,"
                    + " title TEXT, start INTEGER, downloaded_count INTEGER, chapter_count INTEGER,"
                    + " status INTEGER, update_time INTEGER)");
            // _id has no AUTOINCREMENT here: it holds the id the caller supplies, as
            // DownloadTaskDao.insert does.
            db.execSQL("CREATE TABLE download_task (_id INTEGER PRIMARY KEY, status INTEGER)");
        }
    }

    /**
     * The helper the app opens: an older schema is dropped and created anew.
     */
    public static class DatabaseHelperFactory extends DatabaseHelper {
        public DatabaseHelperFactory(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No foreign keys are declared, so the order of the drops does not matter.
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // Recreating through the base onCreate makes an upgraded database match a fresh
            // install exactly.
            onCreate(db);
        }
    }
}
