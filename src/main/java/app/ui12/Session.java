package app.ui12;

import app.account.Account;
import app.codec5.Play;
import app.collect.ObjectList;
import batch.Handler;

/**
 * The session of a game that was joined: the account it is played under, the game, and the
 * handlers that its replies go to.
 */
public final class Session {

    /** The account that the game is played under. */
    public Account login;

    /** The game joined. */
    public Play game;

    /** The handlers that the session reports to, each once. */
    public final ObjectList listeners = new ObjectList();

    /** Adds a handler that the session's replies go to; one already added is not added again. */
    public void addListener(Handler handler) {
        if (!this.listeners.contains(handler, true)) {
            this.listeners.add(handler);
        }
    }
}
