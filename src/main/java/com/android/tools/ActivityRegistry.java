/*
 * Keeps the app's live activities in one shared static map and tells whether any of them is in
 * front by checking each one's resumed state.
 */
package com.android.tools;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's live screens, keyed by class name (BaseActivity and BaseFragmentActivity add them in
 * onCreate and remove them in onDestroy).
 */
public class ActivityRegistry {
	public static Map<String, Activity> activities = new HashMap<String, Activity>();

	/**
	 * True when none of the registered screens is resumed, i.e. the app is not in front.
	 */
	public static boolean isInBackground() {
		for (Activity activity : activities.values()) {
			if (activity.isResumed()) {
				return false;
			}
		}
		// An empty map also ends here, so with no activity registered the app counts as in the
		// background.
		return true;
	}
}
