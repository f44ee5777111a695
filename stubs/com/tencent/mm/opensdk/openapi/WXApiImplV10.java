/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The api object: whether it is detached, its context, whether WeChat's signature is checked, the app id. */
public class WXApiImplV10 implements IWXAPI {
	public boolean detached;
	public Context context;
	public boolean checkSignature;
	public String appId;
	/** The last request sent. */
	public SendMessageToWX.Req last;

	public WXApiImplV10(Context context, String appId, boolean checkSignature) {
		this.context = context;
		this.appId = appId;
		this.checkSignature = checkSignature;
	}

	@Override
	public boolean sendReq(SendMessageToWX.Req req) {
		// The SDK's sendReq hands the request to WeChat and returns true once it has gone; here
		// nothing leaves the app.
		last = req;
		return false;
	}

	/** The signature check: answers whether the package is installed (no signature is compared). */
	public static boolean validateAppSignatureForPackage(Context context, String packageName, boolean checkSignature) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The message checksum: the md5 bytes of the content, the SDK version and the package joined. */
	public static byte[] checksum(String content, int sdkVersion, String packageName) {
		try {
			return MessageDigest.getInstance("MD5").digest((content + sdkVersion + packageName).getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
