package transitions;

import app.asset.LoadListener;
import app.async.LoadObserver;
import controller.GameController;
import play.PlaySession;

/**
 * Starts a match that the play state enters: the game controller is built from the play
 * session's file, effects and match context, and handed to the callback.
 */
public final class StartTransition implements LoadListener {
	public final PlaySession session;

	public StartTransition(PlaySession session) {
		this.session = session;
	}

	@Override
	public void load(LoadObserver callback) {
		PlaySession session = this.session;
		// The match runs as a single player session over its world and the local player's slot, as
		// Random's does; saves go to the saved games (the world's host names the file).
		game.MatchContext context = session.context;
		game.persistence.GameSave saves = game.persistence.GameSave.getInstance();
		app.server.RemoteSession local = new app.server.RemoteSession(app.server.GameContext.create(context.match.world, context.match.slot),
				context.saveManager, saves.getPathFor(context.match.world.host), saves);
		callback.onSuccess(new GameController(session.file, session.effects, local));
	}
}
