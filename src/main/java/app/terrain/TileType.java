package app.terrain;

/**
 * The kind of ground that a {@link Tile} is: water or land.
 */
public final class TileType {
	/** Whether the ground is water; land otherwise. */
	public boolean water;
}
