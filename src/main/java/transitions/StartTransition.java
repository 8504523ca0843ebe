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
		callback.onSuccess(new GameController(session.file, session.effects, session.context));
	}
}
