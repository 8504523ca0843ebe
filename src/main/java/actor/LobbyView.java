package actor;

import app.codec.Vec3i;
import app.model5.Piece;
import controller.GameController;

/**
 * The camera of a controller that has joined a game: it shows what the controller's current actor
 * sees, and everything while no actor is chosen.
 */
public final class LobbyView implements Camera {

    public final GameController controller;

    public LobbyView(GameController controller) {
        this.controller = controller;
    }

    private Camera current() {
        Actor actor = this.controller.getSettings();
        return actor != null && actor.renderer != null ? actor.renderer : Camera.NONE;
    }

    @Override
    public final boolean isVisible(int tileX, int tileY) {
        return this.current().isVisible(tileX, tileY);
    }

    @Override
    public final boolean isVisible(Piece piece, boolean allowHidden) {
        return this.current().isVisible(piece, allowHidden);
    }

    @Override
    public final boolean isInView(Vec3i pos) {
        return this.current().isInView(pos);
    }
}
