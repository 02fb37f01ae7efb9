/*
 * Static front for one shared AdPresenter with near-black text on white; every activity that uses
 * this skin goes through the same presenter and so shares its remembered ad view.
 */
package com.android.tools;

import android.app.Activity;
import android.graphics.Color;

/**
 * Ad presenter of the default skin: dark text on white.
 */
public class DefaultSkin {
	/**
	 * rgb 29, 29, 29 is a dark grey close to black.
	 */
	private static final AdPresenter presenter = new AdPresenter(Color.rgb(29, 29, 29), Color.WHITE);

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
