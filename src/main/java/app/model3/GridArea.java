package app.model3;

import game.mission.World;

/** Grid of cells over the map tiles; tells whether an active, open and unblocked piece stands in a cell. */
public final class GridArea {
	
	public int left, top, width, height, extra;
	
	public final int width() { return this.width; }
	public final int height() { return this.height; }

	public final boolean containsUnit(int x, int y, World world) {
		// Cell size is taken crosswise: the x span uses height and the y span uses width. For
		// example, with height 4, cell x=2 covers tiles 8 to 11.
		int width2 = this.height, left = x * width2, right = left + width2;
		int height2 = this.width, top = y * height2, bottom = top + height2;
		for (int i = 0; i < world.getPieceCount(); i++) {
			var piece = world.getPiece(i);
			// A removed piece is always skipped, whatever its footprint size.
			if (piece.unit.removed) continue;
			var pos = piece.placed.position;
			if (pos.xTile() >= left && pos.xTile() < right &&
					pos.yTile() >= top && pos.yTile() < bottom &&
					piece.active && piece.terrain.isOpen() && !piece.blocker.isBlocking())
				return true; }
		return false; }
}
