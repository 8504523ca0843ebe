package session;

import app.server.SyncTask;
import app.vfs.Openable;
import game.assets.EffectManager;

/**
 * A test play of a world from the editor, the world-type counterpart of a quest's collection:
 * the file the world comes from, the effects of its map, and the start task that sets the world
 * and the player's slot up. The play state builds its game controller from them.
 */
public final class WorldSession {

	public final Openable file;
	public final EffectManager effects;
	public final SyncTask task;

	public WorldSession(Openable file, EffectManager effects, SyncTask task) {
		this.file = file;
		this.effects = effects;
		this.task = task;
	}
}
