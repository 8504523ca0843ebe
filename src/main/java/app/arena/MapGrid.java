package app.arena;

import app.codec.TileType;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.model5.Piece;
import game.mission.World;

/**
 * The tiles of a world's map, row by row: the cell at column x and row y is
 * {@code cells[y * width + x]}. Positions are in world units, 1024 to a tile, so a position's
 * tile is its coordinate shifted right by 10.
 */
public final class MapGrid {

	/** The world whose map this is. */
	public World world;

	/** Columns of the map. */
	public int width;

	/** Rows of the map. */
	public int height;

	/** The cells, row by row. */
	public Cell[] cells;

	/** The areas (nodes) that the map's cells belong to. */
	public final ObjectList areas = new ObjectList(16, true);

	/** The map's environment settings and cycle timers (fog, weather, flares, cloud spawning). */
	public CloudSpawner mapData;

	public final int width() {
		return width;
	}

	public final int height() {
		return height;
	}

	/** Whether the tile at the column and row is on the map. */
	public final boolean isInside(int x, int y) {
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	/** Whether the position lies on the map. */
	public final boolean isInBoundsAt(Vec3i position) {
		return isInside(position.xPos >> 10, position.yPos >> 10);
	}

	/** The cell at the column and row, or null off the map. */
	public final Cell getCell(int x, int y) {
		return isInside(x, y) ? cells[y * width + x] : null;
	}

	/** Same as {@link #getCell(int, int)}. */
	public final Cell tile(int x, int y) {
		return getCell(x, y);
	}

	/** Same as {@link #getCell(int, int)}. */
	public final Cell cellAt(int x, int y) {
		return getCell(x, y);
	}

	/** Same as {@link #getCell(int, int)}. */
	public final Cell cellAtXY(int x, int y) {
		return getCell(x, y);
	}

	/** Same as {@link #getCell(int, int)}. */
	public final Cell cellAtTile(int x, int y) {
		return getCell(x, y);
	}

	/** The cell under the position, or null off the map. */
	public final Cell getCellAt(Vec3i position) {
		return getCell(position.xPos >> 10, position.yPos >> 10);
	}

	/** Same as {@link #getCellAt(Vec3i)}. */
	public final Cell cellAt(Vec3i position) {
		return getCellAt(position);
	}

	/** Same as {@link #getCellAt(Vec3i)}. */
	public final Cell cellAtPos(Vec3i position) {
		return getCellAt(position);
	}

	/** Same as {@link #getCellAt(Vec3i)}. */
	public final Cell cellAtPosition(Vec3i position) {
		return getCellAt(position);
	}

	/** Same as {@link #getCellAt(Vec3i)}. */
	public final Cell getCellAtPos(Vec3i position) {
		return getCellAt(position);
	}

	/** The position of the cell at the column and row, or null off the map. */
	public final Vec3i getPositionAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.position : null;
	}

	/** Same as {@link #getPositionAt(int, int)}. */
	public final Vec3i positionAt(int x, int y) {
		return getPositionAt(x, y);
	}

	/** The area that the tile at the column and row belongs to, or null. */
	public final Node getAreaAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.tagInfo : null;
	}

	/** The area under the position, or null. */
	public final Node getAreaAtPos(Vec3i position) {
		return getAreaAt(position.xPos >> 10, position.yPos >> 10);
	}

	/** Same as {@link #getAreaAt(int, int)}. */
	public final Node zoneAt(int x, int y) {
		return getAreaAt(x, y);
	}

	/** Same as {@link #getAreaAt(int, int)}. */
	public final Node nodeAt(int x, int y) {
		return getAreaAt(x, y);
	}

	/** Same as {@link #getAreaAtPos(Vec3i)}. */
	public final Node nodeAt(Vec3i position) {
		return getAreaAtPos(position);
	}

	/** Same as {@link #getAreaAtPos(Vec3i)}. */
	public final Node nodeOf(Vec3i position) {
		return getAreaAtPos(position);
	}

	/** Same as {@link #getAreaAtPos(Vec3i)}. */
	public final Node zoneOf(Vec3i position) {
		return getAreaAtPos(position);
	}

	/** The piece standing in the middle of the tile at the column and row, or null. */
	public final Piece getUnitAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.centerObject : null;
	}

	/** The piece standing in the middle of the tile under the position, or null. */
	public final Piece getUnitAtPos(Vec3i position) {
		return getUnitAt(position.xPos >> 10, position.yPos >> 10);
	}

	/** The piece in the left slot of the tile at the column and row, or null. */
	public final Piece getUnitSlotAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.leftObject : null;
	}

	/** The piece in the right slot of the tile at the column and row, or null. */
	public final Piece getTargetAt(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.rightObject : null;
	}

	/** The terrain type of the tile at the column and row, or null off the map. */
	public final TileType getTile(int x, int y) {
		Cell cell = getCell(x, y);
		return cell != null ? cell.status : null;
	}
}
