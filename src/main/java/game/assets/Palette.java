package game.assets;

import app.table.Table;

/**
 * The colours that a new campaign's colour sets start with.
 */
public final class Palette {
	/** The default colours, packed ARGB: the same list that tables colour their rows with. */
	public static final int[] DEFAULTS = Table.COLORS;

	private Palette() {
	}
}
