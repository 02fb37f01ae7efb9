/*
 * Wraps the one open SQLiteDatabase that every DAO's getInstance reaches through the application's
 * reader DAO.
 */
package com.android.tools;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the open database for the DAOs.
 */
public class DaoSession {
    private final SQLiteDatabase database;

    public DaoSession(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
