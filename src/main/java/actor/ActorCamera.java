package actor;

/**
 * A view of the map that tells which tiles are visible.
 */
public interface ActorCamera {

    boolean isVisible(int tileX, int tileY);
}
