package app.crash;

import app.collect.ObjectList;
import app.frames.Cell;
import app.frames.Placement;
import app.geometry2.Size;
import app.ids.Pair;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Packs the cells of a bitmap into a smaller one, in shelves. Mode 0 lays the cells out in rows
 * about as wide as the packed bitmap is high, tallest first; mode 1 in columns, widest first;
 * mode 2 in rows twice as wide. The caller tries the modes and keeps the smallest result.
 */
public final class SplitHelper {
	private SplitHelper() {
	}

	/**
	 * The size of the packed bitmap and, for each cell, a placement with its offset in it.
	 */
	public static Pair split(ObjectList cells, int mode) {
		Cell[] sorted = new Cell[cells.size];
		long area = 0;
		int widest = 0;
		int tallest = 0;
		for (int i = 0; i < cells.size; i++) {
			Cell cell = (Cell) cells.get(i);
			sorted[i] = cell;
			area += (long) cell.width * cell.height;
			widest = Math.max(widest, cell.width);
			tallest = Math.max(tallest, cell.height);
		}
		boolean columns = mode == 1;
		int side = (int) Math.ceil(Math.sqrt(area));
		int limit = columns ? Math.max(tallest, side) : Math.max(widest, mode == 2 ? side * 2 : side);
		Arrays.sort(sorted, columns ? Comparator.comparingInt((Cell c) -> -c.width) : Comparator.comparingInt((Cell c) -> -c.height));
		ObjectList placements = new ObjectList(sorted.length, true);
		// Position along the shelf, where the shelf starts, and how deep the shelf is.
		int along = 0;
		int shelf = 0;
		int depth = 0;
		int width = 0;
		int height = 0;
		for (Cell cell : sorted) {
			int length = columns ? cell.height : cell.width;
			int thickness = columns ? cell.width : cell.height;
			if (along > 0 && along + length > limit) {
				shelf += depth;
				along = 0;
				depth = 0;
			}
			Placement placement = new Placement();
			placement.target = cell;
			placement.offsetX = columns ? shelf : along;
			placement.offsetY = columns ? along : shelf;
			placements.add(placement);
			width = Math.max(width, placement.offsetX + cell.width);
			height = Math.max(height, placement.offsetY + cell.height);
			along += length;
			depth = Math.max(depth, thickness);
		}
		return new Pair(new Size(width, height), placements);
	}
}
