package game;

import app.model5.Piece;

/**
 * Which pieces of a game session are locked or pinned, so that effects leave them as they are.
 */
public final class GameStateLocks {

    public final boolean isLocked(Piece piece) {
        return piece.locked;
    }

    public final boolean isPinned(Piece piece) {
        return piece.pinned;
    }
}
