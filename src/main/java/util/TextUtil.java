/*
 * Cleans up line breaks and edge whitespace in text.
 */
package util;

/**
 * Text helper for record names and descriptions.
 */
public final class TextUtil {

	private TextUtil() {
	}

	/**
	 * The text with its line breaks unified to \n and the ends trimmed; "" for null.
	 */
	public static String normalize(String text) {
		if (text == null)
			return "";
		// \r\n is replaced first, or it would become two breaks; "a\r\nb\r" gives "a\nb".
		return text.replace("\r\n", "\n").replace('\r', '\n').trim();
	}
}
