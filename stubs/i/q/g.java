/* Stand-in: shortened library name kept by the app's code; a thin class handing on to kotlin.text.StringsKt (default-argument forms; the trailing int is the mask of defaulted parameters). */
package i.q;

import java.util.List;

import kotlin.text.StringsKt;

public final class g {
	private g() {
	}

	public static boolean a(CharSequence text, CharSequence other, boolean ignoreCase, int mask) {
		return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
	}

	public static int a(CharSequence text, String needle, int start, boolean ignoreCase, int mask) {
		return StringsKt.indexOf(text, needle, (mask & 2) != 0 ? 0 : start, (mask & 4) == 0 && ignoreCase);
	}

	public static int b(CharSequence text, String needle, int start, boolean ignoreCase, int mask) {
		return StringsKt.lastIndexOf(text, needle, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : start,
				(mask & 4) == 0 && ignoreCase);
	}

	public static String a(String text, String oldValue, String newValue, boolean ignoreCase, int mask) {
		return StringsKt.replace(text, oldValue, newValue, (mask & 8) == 0 && ignoreCase);
	}

	public static List<String> a(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask) {
		return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
	}

	public static boolean b(CharSequence text) {
		return StringsKt.isBlank(text);
	}

	public static Integer a(String text) {
		return StringsKt.toIntOrNull(text);
	}

	public static Long b(String text) {
		return StringsKt.toLongOrNull(text);
	}

	public static CharSequence c(CharSequence text) {
		return StringsKt.trim(text);
	}
}
