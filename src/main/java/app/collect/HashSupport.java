package app.collect;

/**
 * Helpers shared by the hash tables and properties writers of this package, and a parsed
 * properties file: lines keeps its key and comment lines in file order, config the values.
 */
public final class HashSupport {
	/** Stands for a null key in hash tables, where a null slot marks an empty one. */
	public static final Object NULL_KEY = new Object();

	public final Config config;
	public final ObjectList lines;

	public HashSupport(Config config, int capacity) {
		this.config = config;
		this.lines = new ObjectList(capacity, true);
	}

	/**
	 * Returns the table length for the given number of entries: the smallest power of two that
	 * holds them below the load factor, and at least 2. Example: 20 entries at 0.8 give 32.
	 */
	public static int tableSize(int capacity, float loadFactor) {
		if (capacity < 0)
			throw new IllegalArgumentException("capacity must be >= 0: " + capacity);
		int needed = (int) Math.ceil(capacity / loadFactor);
		if (needed > 1 << 30)
			throw new IllegalArgumentException("The required capacity is too large: " + capacity);
		int size = 2;
		while (size < needed)
			size <<= 1;
		return size;
	}

	/**
	 * Appends text; with escape, backslashes, line breaks, tabs and other control characters are
	 * written as escape sequences so that the text stays on one line.
	 */
	public static void appendEscaped(TextBuilder builder, String text, boolean escape) {
		if (!escape) {
			builder.append(text);
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': builder.append("\\\\"); break;
				case '\n': builder.append("\\n"); break;
				case '\r': builder.append("\\r"); break;
				case '\t': builder.append("\\t"); break;
				default:
					if (c < 0x20) {
						String hex = Integer.toHexString(c);
						builder.append("\\u0000".substring(0, 6 - hex.length()));
						builder.append(hex);
					} else {
						builder.appendChar(c);
					}
			}
		}
	}

	/** Whether a key line for key is present; comment lines never match. */
	public boolean containsKey(String key) {
		ObjectList lines = this.lines;
		for (int i = 0; i < lines.size; i++) {
			Object line = lines.get(i);
			if (line instanceof KeyLine && ((KeyLine) line).key.equals(key))
				return true;
		}
		return false;
	}

	/**
	 * Writes the lines in order as "# comment" and "key = value" (compact: "key=value"), then the
	 * values of config that have no key line. A key without a value is written alone.
	 */
	public String toText(boolean escape, boolean compact) {
		Reporter props = config.props;
		TextBuilder builder = new TextBuilder(props.size() * 64);
		ObjectList lines = this.lines;
		for (int i = 0; i < lines.size; i++) {
			Object line = lines.get(i);
			if (line instanceof CommentLine) {
				String text = ((CommentLine) line).text;
				if (text != null) {
					builder.append("# ");
					builder.append(text);
				}
			} else {
				String key = ((KeyLine) line).key;
				appendEntry(builder, key, props.get(key), escape, compact);
			}
			builder.appendChar('\n');
		}
		for (int i = 0; i < props.size(); i++) {
			String key = props.keyAt(i);
			if (!containsKey(key)) {
				appendEntry(builder, key, props.get(key), escape, compact);
				builder.appendChar('\n');
			}
		}
		return builder.toString();
	}

	private static void appendEntry(TextBuilder builder, String key, String value, boolean escape, boolean compact) {
		appendEscaped(builder, key, escape);
		if (value != null) {
			builder.append(compact ? "=" : " = ");
			appendEscaped(builder, value, escape);
		}
	}
}
