package app.arena;

/**
 * A cell of the map grid: a tile of the arena as the grid holds it.
 */
public class Cell extends SpawnEntry {

	/** Whether the tile's terrain state blocks movement. */
	public boolean isBlocked() {
		return status != null && status.blocked;
	}
}
