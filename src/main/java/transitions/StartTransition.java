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
		// The match runs as a local session: its mission holds the match's world and the local
		// player's slot, and saves go to the context's folder.
		game.MatchContext context = session.context;
		game.mission.Mission mission = new game.mission.Mission(context.match.world.state.map);
		mission.session = context.match.world;
		mission.replay = context.match.slot;
		// the match's map pack (the world's root) is the session's presence
		mission.info = new app.objects.Configuration();
		mission.info.settings = context.match.world.getRoot();
		app.server.LocalSession local = new app.server.LocalSession(mission, context.saveManager, context.folder,
				game.persistence.SharedState.getInstance());
		callback.onSuccess(new GameController(session.file, session.effects, local));
	}
}
