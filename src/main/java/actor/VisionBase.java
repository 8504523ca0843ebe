package actor;

import app.codec.Vec3i;
import app.model5.Piece;

/**
 * The fog of war of one actor as a camera and a map filter: a piece is visible when the actor can
 * see it, a position is in view when its tile lies on the map and is seen, and a tile is visible
 * once revealed and marked while seen.
 */
public abstract class VisionBase implements Renderer, ActorFilter {

    public abstract void encodeVisibility(byte[] out, int offset, int startX, int endX, int startY, int endY);

    public abstract boolean isRevealed(int x, int y);

    public abstract boolean isRevealedArea(int x, int y, boolean expanded);

    public abstract boolean isSeen(int x, int y);

    public abstract boolean canSeeTarget(Piece target, boolean allowHidden);

    /**
     * Whether the position's tile lies inside the map that this vision covers.
     */
    public final boolean isOnBoard(Vec3i pos) {
        VisionMap vision = (VisionMap) this;
        int x = pos.xTile();
        int y = pos.yTile();
        return x >= 0 && y >= 0 && x < vision.width && y < vision.height;
    }

    @Override
    public final boolean isVisible(int tileX, int tileY) {
        return this.isSeen(tileX, tileY);
    }

    @Override
    public final boolean isVisible(Piece piece, boolean allowHidden) {
        return this.canSeeTarget(piece, allowHidden);
    }

    @Override
    public final boolean isInView(Vec3i pos) {
        return this.isOnBoard(pos) && this.isSeen(pos.xTile(), pos.yTile());
    }

    @Override
    public final boolean isVisibleAt(int tileX, int tileY) {
        return this.isRevealed(tileX, tileY);
    }

    @Override
    public final boolean isMarked(int tileX, int tileY) {
        return this.isSeen(tileX, tileY);
    }

    @Override
    public final boolean accepts(Piece piece, boolean allowHidden) {
        return this.canSeeTarget(piece, allowHidden);
    }
}
