// Stand-in for the analytics SDK (page views and events): there is no analytics service here, so
// every report is only logged.
package com.android.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PageStats {
	private static final String TAG = "PageStats";

	public static void pageStart(Activity activity) {
		Log.d(TAG, "pageStart " + activity.getClass().getName());
	}

	public static void pageEnd(Activity activity) {
		Log.d(TAG, "pageEnd " + activity.getClass().getName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "onEvent " + event);
	}
}
