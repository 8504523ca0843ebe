package link;

import app.asset.LoadListener;
import app.async.LoadObserver;
import controller.GameController;
import session.WorldSession;

/**
 * Loads a test play of a world for the play state: the game controller is built from the world
 * session's file, effects and task, the way a quest's collection builds its own, and handed to the
 * callback.
 */
public final class SessionWrapper implements LoadListener {
    public final WorldSession session;

    public SessionWrapper(WorldSession session) {
        this.session = session;
    }

    @Override
    public void load(LoadObserver callback) {
        WorldSession session = this.session;
        callback.onSuccess(new GameController(session.file, session.effects, session.task));
    }
}
