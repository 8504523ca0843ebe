package app.terrain;

import app.codec.Vec3i;
import app.map.HexCoord;

/**
 * The terrain of a world's map, row by row: the tile at column x and row y is
 * {@code tiles[y * width + x]}. Positions are in world units, 1024 to a tile, so a position's
 * tile is its coordinate shifted right by 10.
 */
public final class TerrainMap {
	/** Columns of the map. */
	public final int width;
	/** Rows of the map. */
	public final int height;
	/** The tiles, row by row. */
	public final Tile[] tiles;

	public TerrainMap(int width, int height, Tile[] tiles) {
		this.width = width;
		this.height = height;
		this.tiles = tiles;
	}

	/** The tile at the column and row, or null off the map. */
	public final Tile tileAt(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height ? tiles[y * width + x] : null;
	}

	/** The tile of the hex cell, or null off the map. */
	public final Tile tileAt(HexCoord cell) {
		return tileAt(cell.x, cell.y);
	}

	/** The tile under the position, or null off the map. */
	public final Tile tileAt(Vec3i position) {
		return tileAt(position.xPos >> 10, position.yPos >> 10);
	}
}
