/*
 * A static front for one AdPresenter with the night colours. Unlike GreenSkin, it also forwards
 * refresh.
 */
package com.android.tools;

import android.app.Activity;
import android.graphics.Color;

/**
 * Ad presenter of the night skin: grey text on black.
 */
public class NightSkin {
	/**
	 * Built once when the class loads and shared by every activity that calls these methods.
	 */
	private static final AdPresenter presenter = new AdPresenter(Color.rgb(160, 160, 160), Color.rgb(26, 26, 26));

	public static void apply(Activity activity) {
		presenter.apply(activity);
	}

	public static void reset(Activity activity) {
		presenter.reset(activity);
	}

	public static void clear() {
		presenter.clear();
	}

	public static void refresh(Activity activity) {
		presenter.refresh(activity);
	}
}
