package util.text;

/**
 * The same helper as support.text.TextJoiner.
 */
public final class TextJoiner {
	private TextJoiner() {
	}

	public static StringBuilder builder(String text) {
		return support.text.TextJoiner.start(text);
	}
}
