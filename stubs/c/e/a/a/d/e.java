/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.d;

/** A web page to share: a its url. */
public final class e {
	public String a;

	public e(String url) {
		a = url;
	}
}
