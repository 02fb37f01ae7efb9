/*
 * A static front for one AdPresenter with the green colours; every call goes to that single
 * instance.
 */
package com.android.tools;

import android.app.Activity;
import android.graphics.Color;

/**
 * Ad presenter of the green skin: dark green text on pale green.
 */
public class GreenSkin {
	/**
	 * Built once when the class loads and shared by every caller.
	 */
	private static final AdPresenter presenter = new AdPresenter(Color.rgb(40, 70, 40), Color.rgb(204, 232, 207));

	public static void apply(Activity activity) {
		presenter.apply(activity);
	}

	public static void reset(Activity activity) {
		presenter.reset(activity);
	}

	public static void clear() {
		presenter.clear();
	}
}
