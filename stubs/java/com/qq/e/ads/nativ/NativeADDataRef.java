// Stand-in for the GDT (Tencent) ad SDK's native ad: title, description and icon of one ad, and the
// exposure reports made for it (logged) and its clicks (counted, so a test can read them).
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

public class NativeADDataRef {
	private final String title;
	private final String desc;
	private final String iconUrl;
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
		Log.d("NativeADDataRef", "exposure: " + title);
	}

	public void onClicked(View view) {
		clickCount++;
	}

	public int getClickCount() {
		return clickCount;
	}
}
