// Stand-in for the GDT (Tencent) ad SDK's native ad loader. There is no ad service here: it answers
// "no ad" for every placement unless a test hands it ads for that placement id with setAds.
// loadAD calls the listener back at once, on the calling thread.
package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAD {
	public static final int ERROR_NO_AD = 501;

	private static final Map<String, List<NativeADDataRef>> servedAds = new HashMap<String, List<NativeADDataRef>>();

	private final String posId;
	private final NativeAdListener listener;

	public interface NativeAdListener {
		void onADLoaded(List<NativeADDataRef> ads);

		void onNoAD(int errorCode);
	}

	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		this.posId = posId;
		this.listener = listener;
	}

	/**
	 * The ads served for the placement posId from now on; null or an empty list serves none.
	 */
	public static void setAds(String posId, List<NativeADDataRef> ads) {
		if (ads == null || ads.isEmpty()) {
			servedAds.remove(posId);
		} else {
			servedAds.put(posId, new ArrayList<NativeADDataRef>(ads));
		}
	}

	public void loadAD(int count) {
		List<NativeADDataRef> ads = servedAds.get(posId);
		if (ads == null || count <= 0) {
			listener.onNoAD(ERROR_NO_AD);
		} else {
			listener.onADLoaded(new ArrayList<NativeADDataRef>(ads.subList(0, Math.min(count, ads.size()))));
		}
	}
}
