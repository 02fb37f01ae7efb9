/*
 * Deletes entries from the app's private cache folder, which is looked up from the application
 * instance on every call.
 */
package com.android.tools;

import com.mellevia.reader.AppApplication;

import java.io.File;

/**
 * The app's cache folder.
 */
public class CacheManager {
    private static File cacheDir() {
        return AppApplication.getInstance().getCacheDir();
    }

    /**
     * Deletes the cache kept for the book with that numeric id (its entry in the cache folder).
     */
    public static boolean deleteBookCache(int bookId) {
        // The entry is named by the decimal id, so book 42 maps to a child named 42; the result
        // comes from FileUtils.delete.
        return FileUtils.delete(new File(cacheDir(), String.valueOf(bookId)));
    }

    public static boolean deleteCacheFile(String name) {
        // File.delete removes only a file or an empty folder.
        return new File(cacheDir(), name).delete();
    }

    /**
     * Empties the cache folder.
     */
    public static void clearCache() {
        File[] children = cacheDir().listFiles();
        // listFiles returns null when the folder can't be listed, and that case is skipped.
        if (children != null) {
            for (File child : children) {
                FileUtils.delete(child);
            }
        }
    }
}
