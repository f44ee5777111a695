/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.e;

import android.content.Context;

/** The api as the app creates it. */
public final class f extends c_2 {
	public f(Context context, String appId, boolean checkSignature) {
		super(context, appId, checkSignature);
	}
}
