package registry;

import app.model5.Piece;

/**
 * An entry of a registry of pieces, such as the centers of a map: the piece that it registers.
 */
public final class PieceEntry {

	public final Piece piece;

	public PieceEntry(final Piece piece) {
		this.piece = piece;
	}
}
