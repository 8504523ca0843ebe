package app.overlay;

import app.model5.Piece;

/**
 * Picks the pieces that a tile renderer marks: the renderer asks it for each piece it draws.
 */
public interface FlagInfo {
	boolean isFlagged(Piece piece);

	/** How the flagged pieces are marked; with mode 1 the renderer also shows each flagged
	 * piece's info panel above it. */
	int getMode();
}
