package com.android.tools;

import java.io.File;

/**
 * Folders under ExternalPaths.rootPath.
 */
public class PathConfig {
    /**
     * Books kept in the app's folder, one sub-folder per book.
     */
    public static String bookDir = ExternalPaths.rootPath + File.separator + ".Reader_Books"
            + File.separator + "books";
}
