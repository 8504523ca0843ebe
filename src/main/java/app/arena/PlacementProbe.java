package app.arena;

/**
 * What {@link MapGrid#probePlacement} finds at a position: whether something already takes the
 * tile, and whether a piece of the probed model may be put there.
 */
public final class PlacementProbe {

	/** Whether a piece stands on the tile or the actor's pieces are moving through it. */
	public final boolean occupied;

	/** Whether the piece may stand on the tile: it is on the map, standable for it and free. */
	public final boolean placeable;

	/** Whether a structure covers the tile, so that a piece there is out of sight. */
	public final boolean hidden;

	public PlacementProbe(boolean occupied, boolean placeable, boolean hidden) {
		this.occupied = occupied;
		this.placeable = placeable;
		this.hidden = hidden;
	}
}
