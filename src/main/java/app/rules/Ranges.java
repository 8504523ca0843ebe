package app.rules;

/**
 * The fixed search radii, in cells, of the searches that do not take the unit's own view range.
 */
public final class Ranges {
	/** Cells a plain search around a unit covers. */
	public static final int SEARCH_RADIUS = 8;
	/** Cells that count as near a unit. */
	public static final int NEARBY_RADIUS = 4;
	/** Cells a wide search covers. */
	public static final int WIDE_RADIUS = 16;

	private Ranges() {
	}
}
