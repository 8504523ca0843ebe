package app.gui.column;

/**
 * Names list marker types for error messages.
 */
public final class ListTypeNames {

	private ListTypeNames() {
	}

	/**
	 * The list type as text, as "ListType(9)" for type 9.
	 */
	public static String describe(int listType) {
		return "ListType(" + listType + ")";
	}
}
