package app.row;

import app.table.Table;

/**
 * One row of a table: a label, a colour from {@link #COLORS}, and a value per column; {@link Table}
 * is the row that chart data hands out, and formats the values.
 */
public abstract class TableRow {

	/**
	 * The colours that rows are drawn in, as packed ARGB ints.
	 */
	public static final int[] COLORS = Table.COLORS;

	/**
	 * The row's colour as a packed ARGB int.
	 */
	public int color;

	public abstract void setLabel(String label);

	/**
	 * Sets a column's value: a number, a string, or null for an empty cell.
	 */
	public abstract void setValue(int column, Object value);
}
