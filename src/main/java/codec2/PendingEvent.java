package codec2;

import game.mission.World;

/**
 * An event held back while a clone world waits to become the parent world; it is applied to the
 * new parent world once that world is in place.
 */
public interface PendingEvent {

    void applyTo(World world);
}
