package app.terrain;

/**
 * One tile of the terrain map: what the ground is at a position. Flying units stand on no tile.
 */
public class Tile {
	/** The kind of ground of the tile. */
	public TileType type;
}
