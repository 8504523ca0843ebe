package app.target;

import app.codec.Vec3i;

/**
 * A target of the world that a player can take on: its key, which a player keeps as its target
 * key once accepted, and the location it stands at.
 */
public final class Target {

    public final long id;

    public final Vec3i location;

    public Target(long id, Vec3i location) {
        this.id = id;
        this.location = location;
    }
}
