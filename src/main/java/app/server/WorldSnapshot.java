package app.server;

import app.context.UserContext;
import app.profile.Profile;
import game.mission.World;

/**
 * The world as it is saved: the world itself, the user and profile that save it, and the save
 * format's version.
 */
public final class WorldSnapshot {
	public final UserContext user;
	public final Profile profile;
	public final World world;
	public final int version;

	public WorldSnapshot(UserContext user, Profile profile, World world, int version) {
		this.user = user;
		this.profile = profile;
		this.world = world;
		this.version = version;
	}
}
