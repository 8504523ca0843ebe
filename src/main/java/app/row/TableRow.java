package app.row;

import app.table.Table;

/**
 * One row of a table: a label, a colour from {@link #COLORS}, and a value per column, formatted
 * the way {@link Table} formats its values.
 */
public final class TableRow {

	/**
	 * The colours that rows are drawn in, as packed ARGB ints.
	 */
	public static final int[] COLORS = Table.COLORS;

	/**
	 * The row's colour as a packed ARGB int.
	 */
	public int color;

	/**
	 * The label and the values of the row's columns.
	 */
	public final Table cells = new Table(1, 8);

	public final void setLabel(String label) {
		cells.setLabel(label);
	}

	/**
	 * Sets a column's value: a number, a string, or null for an empty cell.
	 */
	public final void setValue(int column, Object value) {
		cells.setValue(column, value);
	}
}
