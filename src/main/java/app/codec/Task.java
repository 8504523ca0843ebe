package app.codec;

import app.model5.Piece;
import game.mission.World;

/**
 * The order a piece is tasked with: the action's name and the id of the piece it targets (0 for
 * none).
 */
public final class Task {
    public String actionName;
    public long targetId;

    /**
     * Valid while the task names an action and its target still stands in the world.
     */
    public boolean isValid(final World game, final Piece piece) {
        return actionName != null && targetId != 0L && game.findPiece(targetId) != null;
    }
}
