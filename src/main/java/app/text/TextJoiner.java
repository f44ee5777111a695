package app.text;

/**
 * The same helper as support.text.TextJoiner.
 */
public final class TextJoiner {
	private TextJoiner() {
	}

	public static StringBuilder start(String text) {
		return support.text.TextJoiner.start(text);
	}
}
