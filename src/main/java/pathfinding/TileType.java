/*
 * Describes each terrain class by six flags, of which the path finder reads index, cornerPassable
 * and blocking. index is the ordinal, so the cost switch in PathFinder depends on this declaration
 * order. WARD and BLOC are the only blocking entries.
 */
package pathfinding;

public enum TileType {
	OPEN(true, true, true, true, false, false),
	OPEN_FAST(true, true, true, true, false, false),
	OPEN_FAST_VERY(true, true, true, true, false, false),
	OPEN_SLOW(true, true, true, true, false, false),
	OPEN_SLOW_VERY(true, true, true, true, false, false),
	OPEN_HARM(true, true, true, true, false, false),
	UNIT_BLOC(false, true, false, true, false, false),
	UNIT_BLOC_FULL(false, true, false, false, false, true),
	UNIT_MOVE(false, true, true, true, false, false),
	UNIT_MOVE_FULL(false, true, true, false, false, false),
	WALL(false, false, false, false, false, false),
	WALL_GATE(false, false, false, false, false, false),
	/**
	 * WARD is standable yet blocking, so the path search never enters it.
	 */
	WARD(true, false, true, true, false, true),
	BLOC(false, false, false, false, true, true);

	public final int index = this.ordinal();
	public final boolean standable;
	public final boolean cornerPassable;
	public final boolean diagonalPassable;
	public final boolean blocksSight;
	public final boolean holdsUnit;
	public final boolean blocking;

	TileType(boolean standable, boolean cornerPassable, boolean diagonalPassable, boolean blocksSight, boolean holdsUnit, boolean blocking) {
		this.standable = standable;
		this.cornerPassable = cornerPassable;
		this.diagonalPassable = diagonalPassable;
		this.blocksSight = blocksSight;
		this.holdsUnit = holdsUnit;
		this.blocking = blocking;
	}
}
