/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.text.Charsets. */
package i.q;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

public final class a {
	public static final Charset a = Charsets.UTF_8;

	private a() {
	}
}
