/*
 * Converts a dp size to whole pixels for the current screen density.
 */
package com.android.tools;

import android.content.res.Resources;

import com.mellevia.reader.AppApplication;

public class DensityUtil {

	/**
	 * Uses the app's display metrics, or the system's before the app has started.
	 */
	public static int dpToPx(int dp) {
		AppApplication app = AppApplication.getInstance();
		Resources resources = app != null ? app.getResources() : Resources.getSystem();
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}
}
