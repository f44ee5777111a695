/* Stand-in for the WeChat share SDK (a plain stand-in, not the SDK; no WeChat on this machine): sending records the last request and answers false. */
package c.e.a.a.f;

public final class b {
	private b() {
	}

	/** Whether the text is null or empty. */
	public static boolean a(String text) {
		return text == null || text.length() == 0;
	}
}
