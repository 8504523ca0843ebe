package actor;

import app.codec.Vec3i;
import app.model5.Piece;

/**
 * What a player's view of the map shows: which pieces can be seen and which positions lie in the
 * seen part of the map. {@link #NONE} shows everything; it is also the {@link #DEFAULT} where no
 * actor is chosen.
 */
public interface Camera extends ActorCamera {

    NullCamera NONE = new NullCamera();

    Camera DEFAULT = NONE;

    boolean isVisible(Piece piece, boolean allowHidden);

    boolean isInView(Vec3i pos);

    default boolean isVisibleTo(Piece piece, boolean allowHidden) {
        return this.isVisible(piece, allowHidden);
    }
}
