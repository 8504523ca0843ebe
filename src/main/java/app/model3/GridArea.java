package app.model3;

import game.mission.World;

/** Grid of cells over the map tiles; tells whether an active, open and unblocked piece stands in a cell. */
public final class GridArea {
	
	public int left, top, width, height, extra;
	
	public final int width() { return this.width; }
	public final int height() { return this.height; }

	public final boolean containsUnit(int x, int y, World world) {
		// Cell size: the x span uses width and the y span uses height. For example, with width 4,
		// cell x=2 covers tiles 8 to 11.
		int width2 = this.width, left = x * width2, right = left + width2;
		int height2 = this.height, top = y * height2, bottom = top + height2;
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
