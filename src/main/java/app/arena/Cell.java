package app.arena;

/**
 * A cell of the map grid: a tile of the arena as the grid holds it.
 */
public class Cell extends SpawnEntry {

	/** The terminal the tile lies in, or null; set by {@link MapGrid#initFog()}. */
	public Terminal region;

	/** Height of the tile's ground in steps; 0 is the plain ground level. */
	public short elevation;

	/** The structure level of the tile; 1 for the ground floor of a structure, 0 for none. */
	public int level;

	/** Whether the tile lies at the plain ground level. */
	public boolean isFlat() {
		return elevation == 0;
	}

	/** Whether the tile's terrain state blocks movement. */
	public boolean isBlocked() {
		return status != null && status.blocked;
	}
}
