package app.setup;

import app.ids.IntCode;

/**
 * Brush whose table id is wrapped in an IntCode at construction.
 */
public final class TableBrush extends Brush {

	public final IntCode table;

	/**
	 * The kind name of the pieces this brush marks; the tutorial scrolls to the first piece of
	 * the current actor whose kind has this name.
	 */
	public String name;

	public TableBrush(final int table) {
		this.table = IntCode.valueOf(table);
	}

}
