// Stand-in for the object storage (OSS) SDK's client: there is no storage service here, so it only
// keeps the settings it is given.
package com.android.tools;

import android.content.Context;

public class OssClient {
	private Context context;
	private String endpoint;
	private OssAclType aclType;
	private OssCredentialMode credentialMode;
	private RequestSigner signer;
	private long timestamp;
	private OssClientConfig clientConfig;

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setAclType(OssAclType aclType) {
		this.aclType = aclType;
	}

	public void setCredentialMode(OssCredentialMode credentialMode) {
		this.credentialMode = credentialMode;
	}

	public void setSigner(RequestSigner signer) {
		this.signer = signer;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setClientConfig(OssClientConfig clientConfig) {
		this.clientConfig = clientConfig;
	}
}
