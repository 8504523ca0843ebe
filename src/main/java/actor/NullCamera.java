package actor;

import app.codec.Vec3i;
import app.model5.Piece;

/**
 * The camera of a view without fog: every piece and every position can be seen.
 */
public final class NullCamera implements Camera {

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
