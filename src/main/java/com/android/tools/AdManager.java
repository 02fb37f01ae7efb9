/*
 * Holds one process-wide pool of ads. update asks the SDK for a batch, and the listener callbacks
 * refill or empty the pool. Presenters then take ads one at a time, and each ad is bound and
 * reported through the view built for it. All state lives in the single instance, so clear drops
 * the pool, the bindings and the last ad together.
 */
package com.android.tools;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the native ads loaded from the GDT SDK. Each ad is handed out once by getNativeAd; showAd
 * binds the last one handed out to the view that shows it and reports its exposure, and clickAd
 * reports a click on that view.
 */
public class AdManager implements NativeAD.NativeAdListener {
	private static final int LOAD_COUNT = 5;

	private static AdManager instance;

	/**
	 * Ads waiting to be handed out, oldest first; each load callback replaces the whole list
	 * rather than adding to it.
	 */
	private final List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();
	/**
	 * Weak keys let a view that is gone lose its binding without an explicit removal.
	 */
	private final Map<View, NativeADDataRef> shownAds = new WeakHashMap<View, NativeADDataRef>();
	/**
	 * Only the ad most recently returned by getNativeAd; showAd binds this one, so getNativeAd
	 * must be called before showAd.
	 */
	private NativeADDataRef lastAd;

	/**
	 * Creates the instance on the first call and returns that same one until clear is called.
	 */
	public static AdManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	/**
	 * Replaces the kept ads by those the SDK loads now for RemoteConfig's GDT ids.
	 */
	public static void update(Activity activity) {
		// Asks for LOAD_COUNT (5) ads. The reply arrives later through onADLoaded or onNoAD on the
		// shared instance, so the pool has not changed when this returns.
		new NativeAD(activity, RemoteConfig.gdtAppId, RemoteConfig.gdtNativePos, getInstance(activity)).loadAD(LOAD_COUNT);
	}

	public static void clear() {
		instance = null;
	}

	public NativeADDataRef getNativeAd() {
		if (ads.isEmpty()) {
			return null;
		}
		// Taking from the front hands each ad out at most once; with five loaded, the sixth call
		// returns null until the next load.
		lastAd = ads.remove(0);
		return lastAd;
	}

	/**
	 * A view already bound keeps its ad, so showing it again reports no second exposure.
	 */
	public void showAd(View view) {
		if (lastAd != null && !shownAds.containsKey(view)) {
			shownAds.put(view, lastAd);
			lastAd.onExposured(view);
		}
	}

	public void clickAd(View view) {
		NativeADDataRef ad = shownAds.get(view);
		if (ad != null) {
			ad.onClicked(view);
		}
	}

	@Override
	public void onADLoaded(List<NativeADDataRef> list) {
		ads.clear();
		ads.addAll(list);
	}

	@Override
	public void onNoAD(int errorCode) {
		// A failed load empties the pool, so getNativeAd returns null until a later load succeeds.
		ads.clear();
	}
}
