package transitions;

import app.asset.LoadListener;
import app.load.Callback;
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
	public void accept(Callback callback) {
		PlaySession session = this.session;
		callback.invoke(new GameController(session.file, session.effects, session.context));
	}
}
