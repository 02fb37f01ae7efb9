/*
 * Builds a one-line text ad in an activity's ads container and remembers that view. This lets it
 * later tell whether its ad is still in that container, and swap or remove it. apply takes a fresh
 * ad from AdManager each time, adds the view, and only then reports it as shown.
 */
package com.android.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abifong.mfxssc.R;
import com.qq.e.ads.nativ.NativeADDataRef;

/**
 * Shows the next native ad of AdManager as its title in the activity's R.id.ads view, in one
 * skin's colours. DefaultSkin, GreenSkin and NightSkin each hold one.
 */
class AdPresenter {
	private final int textColor;
	private final int backgroundColor;
	/**
	 * The view apply built last, or null after reset or clear; one field serves every activity
	 * this presenter is used with.
	 */
	private View adView;

	AdPresenter(int textColor, int backgroundColor) {
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
	}

	/**
	 * Replaces what the ads view shows; does nothing without an ads view or an ad.
	 */
	void apply(Activity activity) {
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.ads);
		if (container == null) {
			return;
		}
		final AdManager manager = AdManager.getInstance(activity);
		NativeADDataRef ad = manager.getNativeAd();
		if (ad == null) {
			return;
		}
		TextView view = new TextView(activity);
		// Converts 8 dp into pixels for the screen's density.
		int padding = DensityUtil.dpToPx(8);
		view.setPadding(padding, padding, padding, padding);
		view.setText(ad.getTitle());
		view.setTextColor(textColor);
		view.setBackgroundColor(backgroundColor);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the clicked view itself, which is the key AdManager bound the ad under in
				// showAd.
				manager.clickAd(v);
			}
		});
		// Emptying the container first keeps only one ad in it at a time.
		container.removeAllViews();
		container.addView(view);
		// Called after the view is added; it binds the ad just taken by getNativeAd, because
		// AdManager binds the last ad it handed out.
		manager.showAd(view);
		adView = view;
	}

	void reset(Activity activity) {
		// Removes the view only when it sits in this activity's ads container, so a view built in
		// another activity is left alone.
		if (isShownIn(activity)) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}

	/**
	 * Shows the next ad in place of the one this presenter shows in the activity, if any.
	 */
	void refresh(Activity activity) {
		if (isShownIn(activity)) {
			apply(activity);
		}
	}

	/**
	 * Forgets the view without detaching it from its parent.
	 */
	void clear() {
		adView = null;
	}

	private boolean isShownIn(Activity activity) {
		View container = activity.findViewById(R.id.ads);
		// Compares the parent by identity: true only when the remembered view is a direct child of
		// this activity's R.id.ads.
		return adView != null && container != null && adView.getParent() == container;
	}
}
