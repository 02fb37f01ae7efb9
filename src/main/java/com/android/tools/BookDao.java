/*
 * Reads and writes the book table of the shared reader database. Each getInstance call wraps the
 * same open database in a new object, so instances keep no state of their own. Bulk inserts run in
 * one transaction, and reads turn rows back into Book in a fixed column order.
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
 * The books on the shelf.
 */
public class BookDao {
    private final SQLiteDatabase db;

    private BookDao(SQLiteDatabase db) {
        this.db = db;
    }

    public static BookDao getInstance(Context context) {
        return new BookDao(AppApplication.getReaderDao(context).getDatabase());
    }

    public void insertAll(List<Book> books) {
        // One transaction for the whole list: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch.
        db.beginTransaction();
        try {
            for (Book book : books) {
                ContentValues values = new ContentValues();
                // Leaving _id out lets SQLite choose the row id; an id that already exists makes
                // insertOrThrow throw.
                if (book.getNumericId() != null) {
                    values.put("_id", book.getNumericId());
                }
                values.put("book_id", book.getBookId());
                values.put("title", book.getTitle());
                values.put("author", book.getAuthor());
                values.put("cover", book.getCover());
                values.put("file_path", book.getFilePath());
                values.put("folder_name", book.getFolderName());
                values.put("stored_in_app_dir", book.isStoredInAppDir() ? 1 : 0);
                db.insertOrThrow("book", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteByBookId(String bookId) {
        // Removes every row with that text id; an unknown id deletes nothing.
        db.delete("book", "book_id = ?", new String[]{bookId});
    }

    /**
     * All books, ordered by title.
     */
    public List<Book> loadAll() {
        List<Book> books = new ArrayList<Book>();
        Cursor c = db.query("book", new String[]{"_id", "book_id", "title", "author", "cover",
                "file_path", "folder_name", "stored_in_app_dir"}, null, null, null, null, "title");
        try {
            while (c.moveToNext()) {
                // The column indexes follow the projection above, so the two must change together;
                // any nonzero flag reads as true.
                books.add(new Book(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getInt(7) != 0));
            }
        } finally {
            c.close();
        }
        return books;
    }
}
