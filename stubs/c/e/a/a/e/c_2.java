/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.e;

import android.content.Context;

import c.e.a.a.d.a;

/** The api object: d detached, a_3 the context, c_4 whether the WeChat signature is checked, b_3 the app id. */
public class c_2 implements d {
	public boolean d;
	public Context a_3;
	public boolean c_4;
	public String b_3;
	/** The last request sent. */
	public a last;

	public c_2(Context context, String appId, boolean checkSignature) {
		a_3 = context;
		b_3 = appId;
		c_4 = checkSignature;
	}

	@Override
	public boolean a(a req) {
		last = req;
		return false;
	}
}
