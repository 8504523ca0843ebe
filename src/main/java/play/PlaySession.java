package play;

import app.vfs.Openable;
import game.MatchContext;
import game.assets.EffectManager;

/**
 * What the play state starts a match with: the file the map was loaded from, the map's effects
 * and the match with its save context.
 */
public final class PlaySession {
	public final Openable file;
	public final EffectManager effects;
	public final MatchContext context;

	public PlaySession(Openable file, EffectManager effects, MatchContext context) {
		this.file = file;
		this.effects = effects;
		this.context = context;
	}
}
