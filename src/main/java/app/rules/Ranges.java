package app.rules;

/**
 * The fixed search radii of the searches that do not take the unit's own view range, in position
 * units (1024 a cell), as the searches compare them with positions.
 */
public final class Ranges {
	/** A plain search around a unit covers 8 cells. */
	public static final int SEARCH_RADIUS = 8 << 10;
	/** 4 cells count as near a unit. */
	public static final int NEARBY_RADIUS = 4 << 10;
	/** A wide search covers 16 cells. */
	public static final int WIDE_RADIUS = 16 << 10;

	private Ranges() {
	}
}
