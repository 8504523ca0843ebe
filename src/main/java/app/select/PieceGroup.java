package app.select;

import app.collect.ObjectList;
import app.model5.Piece;

/**
 * A group of selected pieces, in the order they were selected; a piece that is gone may be left
 * in the group as null.
 */
public final class PieceGroup {

	private final ObjectList<Piece> pieces;

	public PieceGroup(ObjectList<Piece> pieces) {
		this.pieces = pieces;
	}

	public int size() {
		return this.pieces.size;
	}

	public Piece get(int index) {
		return this.pieces.get(index);
	}
}
