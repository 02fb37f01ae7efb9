/*
 * Deletes single files, or folders with everything under them, by path.
 */
package com.android.tools;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the folder and everything in it. False when something could not be deleted.
     */
    public static boolean deleteDir(String path) {
        return delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        // A null path returns false without touching the disk.
        return path != null && new File(path).delete();
    }

    static boolean delete(File file) {
        // Children go first because File.delete fails on a folder that is not empty. If one child
        // fails, the folder stays non-empty and its own delete returns false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
