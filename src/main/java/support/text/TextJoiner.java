package support.text;

/**
 * Starts a text built by appending, as the toString() methods do.
 */
public final class TextJoiner {
	private TextJoiner() {
	}

	public static StringBuilder start(String text) {
		return new StringBuilder(text);
	}
}
