package app.table;

/**
 * Wrapper for any value in a table cell, able to represent numbers as well
 * as strings.
 *
 */
public final class CellValue {

	/** optional number value */
	public Number number;

	/** optional string presentation */
	public String text;
}
