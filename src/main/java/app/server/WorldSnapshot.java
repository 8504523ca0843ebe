package app.server;

import app.context.UserContext;
import app.profile.Profile;
import app.worldstate.WorldState;

/**
 * The world as it is saved: the world itself, the user and profile that save it, and the save
 * format's version.
 */
public final class WorldSnapshot {
	public final UserContext user;
	public final Profile profile;
	public final WorldState world;
	public final int version;

	public WorldSnapshot(UserContext user, Profile profile, WorldState world, int version) {
		this.user = user;
		this.profile = profile;
		this.world = world;
		this.version = version;
	}
}
