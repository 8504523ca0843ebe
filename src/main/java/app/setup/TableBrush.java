package app.setup;

import app.ids.IntCode;

/**
 * Brush whose table id is wrapped in an IntCode at construction.
 */
public final class TableBrush extends Brush {

	public final IntCode table;

	public TableBrush(final int table) {
		this.table = IntCode.valueOf(table);
	}

}
