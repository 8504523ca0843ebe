package app.planning;

import app.collect.BitArray;

/**
 * Per-cell marks of the AI's map: which cells a unit has claimed, and how many of the AI's units
 * cover each cell.
 */
public final class CellMarks {
	public final int width;
	public final int height;
	public final BitArray claimed;
	public final int[] coverage;

	public CellMarks(int width, int height) {
		this.width = width;
		this.height = height;
		this.claimed = new BitArray(width * height, false);
		this.coverage = new int[width * height];
	}

	public final boolean isClaimed(int cellX, int cellY) {
		return claimed.get(cellY * width + cellX);
	}

	/** True when at least one unit covers the cell. */
	public final boolean isCovered(int cellX, int cellY) {
		return coverage[cellY * width + cellX] > 0;
	}

	/** The number of units that cover the cell. */
	public final int coverage(int cellX, int cellY) {
		return coverage[cellY * width + cellX];
	}
}
