package app.collect;

/**
 * A line of a parsed properties file: a key line or a comment line.
 */
public abstract class PropertyLine {

	/**
	 * @param text the comment's text, null for a blank line
	 *
	 * @return a comment line
	 */
	public static PropertyLine ofComment(String text) {
		CommentLine line = new CommentLine();
		line.text = text;
		return line;
	}

	/**
	 * @param key the key whose value is kept in the file's Config
	 *
	 * @return a key line
	 */
	public static PropertyLine ofKey(String key) {
		KeyLine line = new KeyLine();
		line.key = key;
		return line;
	}
}
