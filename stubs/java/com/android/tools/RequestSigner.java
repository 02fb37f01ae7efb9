// Stand-in for the object storage (OSS) SDK's request signer: returns the Authorization value of
// a request from its parts.
package com.android.tools;

public interface RequestSigner {
	String sign(String verb, String contentMd5, String contentType, String date,
			String canonicalizedOSSHeaders, String canonicalizedResource);
}
