package app.collect;

import app.markup.LineReader;

/**
 * Reads the logical lines of a properties file: a line ending in an unescaped backslash goes on
 * in the next line, whose leading spaces are dropped.
 */
public final class PropertiesReader {

	private PropertiesReader() {
	}

	/**
	 * @param reader the physical lines
	 * @param buffer work buffer for joining continued lines
	 * @param unescape whether escapes such as \n, \t and \\uXXXX are decoded
	 *
	 * @return the next logical line, or null at the end
	 */
	public static String readLine(LineReader reader, TextBuilder buffer, boolean unescape) {
		String line = reader.nextLine();
		if (line == null) {
			return null;
		}
		buffer.clear();
		while (line != null && endsWithContinuation(line)) {
			buffer.append(line.substring(0, line.length() - 1));
			line = reader.nextLine();
			if (line != null) {
				int start = 0;
				while (start < line.length() && Character.isWhitespace(line.charAt(start))) {
					start++;
				}
				line = line.substring(start);
			}
		}
		if (line != null) {
			buffer.append(line);
		}
		String result = buffer.toString();
		return unescape ? decode(result) : result;
	}

	private static boolean endsWithContinuation(String line) {
		int count = 0;
		for (int i = line.length() - 1; i >= 0 && line.charAt(i) == '\\'; i--) {
			count++;
		}
		return (count & 1) == 1;
	}

	private static String decode(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				if (c == 'n') {
					c = '\n';
				} else if (c == 'r') {
					c = '\r';
				} else if (c == 't') {
					c = '\t';
				} else if (c == 'u' && i + 4 < s.length()) {
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}
