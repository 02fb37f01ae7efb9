// Stand-in for the object storage (OSS) SDK's access control types.
package com.android.tools;

public enum OssAclType {
	PRIVATE
}
