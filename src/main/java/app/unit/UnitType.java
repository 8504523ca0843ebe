package app.unit;

/**
 * The figures of a unit's type that moving, path finding and the map's overlay read.
 */
public final class UnitType {

	/** The weight that the unit adds to each tile of its path, so that others route around it. */
	public int pathWeight;

	/** The threat that each order of the unit adds to its owner's order log. */
	public int threatWeight;

	/** The unit's size in tiles, as it mows other units. */
	public int size;

	/** Whether the overlay leaves the unit out of the targets that it marks. */
	public boolean excluded;

	/** Whether the unit's moves compare the rank of plots instead of the plots themselves. */
	public boolean zoneRanked;

	/** True when the unit's moves compare the rank of plots instead of the plots themselves. */
	public final boolean usesZoneRank() {
		return zoneRanked;
	}
}
