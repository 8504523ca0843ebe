package app.overlay;

import app.model5.Piece;

/**
 * Picks the pieces that a tile renderer marks: the renderer asks it for each piece it draws.
 */
public interface FlagInfo {
	boolean isFlagged(Piece piece);
}
