/*
 * Prepares the app at startup: makes sure the root, book and online-book folders exist, then
 * stores the current network type.
 */
package com.android.tools;

import android.app.Application;

import java.io.File;

public class AppInitializer {

	/**
	 * Creates the app's folders on external storage and records the current network type.
	 */
	public static void init(Application application) {
		String[] dirs = { ExternalPaths.rootPath, PathConfig.bookDir, ChapterDownloadTask.ONLINE_BOOKS_DIR };
		for (String dir : dirs) {
			// mkdirs also creates missing parents and returns false for a folder that already
			// exists, so an existing folder is not treated as an error.
			new File(dir).mkdirs();
		}
		DeviceUtils.updateNetworkType(application);
	}
}
