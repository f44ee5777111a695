/* Stand-in: shortened name of the UTDID SDK's string helper (the SDK is not served). */
package com.ta.utdid2.a.a;

public final class g {
	private g() {
	}

	/** Whether the text is null or empty. */
	public static boolean a(String text) {
		return text == null || text.length() == 0;
	}
}
