// Stand-in for the GDT (Tencent) ad SDK's native ad: title, description and icon of one ad, and the
// exposure and click reports made for it, counted so a test can read them.
package com.qq.e.ads.nativ;

import android.view.View;

public class NativeADDataRef {
	private final String title;
	private final String desc;
	private final String iconUrl;
	private int exposureCount;
	private int clickCount;

	public NativeADDataRef(String title, String desc, String iconUrl) {
		this.title = title;
		this.desc = desc;
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void onExposured(View view) {
		exposureCount++;
	}

	public void onClicked(View view) {
		clickCount++;
	}

	public int getExposureCount() {
		return exposureCount;
	}

	public int getClickCount() {
		return clickCount;
	}
}
