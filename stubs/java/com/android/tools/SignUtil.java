// Stand-in for the object storage (OSS) SDK's signing helper: "OSS " + key + ":" + the Base64 of the
// HMAC-SHA1 of content under secret.
package com.android.tools;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {
	public static String sign(String key, String secret, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] digest = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
			return "OSS " + key + ":" + Base64.getEncoder().encodeToString(digest);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
