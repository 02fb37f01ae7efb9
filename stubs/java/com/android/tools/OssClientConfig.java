// Stand-in for the object storage (OSS) SDK's client settings: timeouts in milliseconds.
package com.android.tools;

public class OssClientConfig {
	private int connectTimeout;
	private int readTimeout;

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
