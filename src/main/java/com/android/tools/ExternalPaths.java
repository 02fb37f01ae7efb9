/*
 * Holds the external storage root path, read once when the class loads.
 */
package com.android.tools;

import android.os.Environment;

/**
 * The root of the app's files on external storage.
 */
public class ExternalPaths {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
}
