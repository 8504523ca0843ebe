package app.hash;

/**
 * Hash of the first characters of a string, in the 31-based way of {@link String#hashCode()}, so
 * that a whole string hashes as its own hash code.
 */
public final class StringHash {

	private StringHash() {
	}

	public static int hash(int length, String text) {
		int h = 0;
		for (int i = 0; i < length; i++) {
			h = 31 * h + text.charAt(i);
		}
		return h;
	}
}
