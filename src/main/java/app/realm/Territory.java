package app.realm;

/**
 * The territory of an AI realm on the map grid: for each cell whether it is blocked, claimed by
 * the realm, contested with another realm, and whether it lies inside the realm's border. Each
 * cell keeps its marks as bits in cells, row by row.
 */
public final class Territory {
	public static final int BLOCKED = 1;
	public static final int CLAIMED = 2;
	public static final int CONTESTED = 4;
	public static final int INSIDE = 8;

	public final int width;
	public final int height;
	public final byte[] cells;

	public Territory(int width, int height) {
		this.width = width;
		this.height = height;
		this.cells = new byte[width * height];
	}

	public final boolean isBlocked(int x, int y) {
		return has(x, y, BLOCKED);
	}

	public final boolean isClaimed(int x, int y) {
		return has(x, y, CLAIMED);
	}

	public final boolean isContested(int x, int y) {
		return has(x, y, CONTESTED);
	}

	/** A cell off the grid is outside. */
	public final boolean isInside(int x, int y) {
		return has(x, y, INSIDE);
	}

	private boolean has(int x, int y, int mark) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return false;
		}
		return (cells[y * width + x] & mark) != 0;
	}
}
