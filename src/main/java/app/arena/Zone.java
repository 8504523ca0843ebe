package app.arena;

/**
 * The zone of an arena cell: indoors or outdoors. On a zoned map a weapon fires only in the zones
 * that its ammunition allows.
 */
public final class Zone {

	/** Stands in for a cell that no zone was set on: outdoors. */
	public static final Zone OUTDOOR = new Zone(false);

	public static final Zone INDOOR = new Zone(true);

	/** Whether the cell is indoors. */
	public final boolean indoor;

	public Zone(boolean indoor) {
		this.indoor = indoor;
	}
}
