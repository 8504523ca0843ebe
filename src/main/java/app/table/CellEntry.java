/*
 * CellEntry is a plain mutable holder for an index, text and span count.
 */
package app.table;

public final class CellEntry {

	public int index;

	public String text;

	public int span;
}
