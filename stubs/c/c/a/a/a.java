/* Stand-in: shortened name of a StringBuilder helper the app's code calls. */
package c.c.a.a;

public final class a {
	private a() {
	}

	public static StringBuilder a(String start) {
		return new StringBuilder(start);
	}

	public static String a(String first, String second, String third) {
		return first + second + third;
	}

	public static String a(StringBuilder builder, String first, String second) {
		return builder.append(first).append(second).toString();
	}
}
