// Stand-in for the object storage (OSS) SDK's credential modes (ORIGIN_AKSK: requests signed with
// the access key and secret by a RequestSigner).
package com.android.tools;

public enum OssCredentialMode {
	ORIGIN_AKSK
}
