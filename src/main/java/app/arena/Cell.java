package app.arena;

import app.combat.RelayDef;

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

	/** The resource of the structure standing on the tile (its center object's), or null; set with the status. */
	public RelayDef resource;

	/** Whether a wall stands on the tile (a destructible or gate state), parting the areas beside it; set with the status. */
	public boolean walled;

	/** How far the tile's ground lies off the plain ground level, in steps. */
	public int roughness() {
		return Math.abs(elevation);
	}

	@Override
	public void updateStatus() {
		super.updateStatus();
		resource = centerObject != null && centerObject.model != null ? centerObject.model.resource : null;
		walled = status != null && (status.destructible || status.gate);
	}

	/** Whether the tile lies at the plain ground level. */
	public boolean isFlat() {
		return elevation == 0;
	}

	/** Whether the tile's terrain state blocks movement. */
	public boolean isBlocked() {
		return status != null && status.blocked;
	}
}
