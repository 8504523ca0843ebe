package app.files;

import text.markup.StringUtils;

/**
 * Names of the entries that an editor stores in a file: a name is kept as plain text, read back
 * through the bundles like any stored name.
 */
public final class FileRef {

	/** The start of a text that carries its translations inline, as the bundles read it. */
	private static final String INLINE_MARKER = "[i18nx]: ";

	private FileRef() {
	}

	/**
	 * The stored name for a text that is already translated: the text itself, or, where it holds
	 * a bracket that reading it back would take for an i18n marker, the text as an inline literal
	 * with its brackets escaped, so that it reads back unchanged.
	 */
	public static String resolve(String text) {
		if (text == null || (text.indexOf('[') < 0 && text.indexOf(']') < 0)) {
			return text;
		}
		return INLINE_MARKER + StringUtils.escapeBrackets(text);
	}
}
