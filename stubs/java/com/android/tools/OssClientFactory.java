// Stand-in for the object storage (OSS) SDK's client factory.
package com.android.tools;

public class OssClientFactory {
	public static OssClient create() {
		return new OssClient();
	}
}
