package actor;

import app.codec.Vec3i;
import app.model5.Piece;
import app.scene.SceneView;

/**
 * The renderer of a scene without an actor: no fog, so every tile, piece and position is visible.
 */
public final class NullRenderer implements Renderer {

    /** The scene this renderer stands in for. */
    public final SceneView scene;

    public NullRenderer(SceneView scene) {
        this.scene = scene;
    }

    @Override
    public final boolean isVisible(int tileX, int tileY) {
        return true;
    }

    @Override
    public final boolean isVisible(Piece piece, boolean allowHidden) {
        return piece != null;
    }

    @Override
    public final boolean isInView(Vec3i pos) {
        return true;
    }
}
