package app.server;

import app.account.UserId;
import app.team.Team;
import chat.UserManager;
import media.discovery.GameSession;

/**
 * The online game that a session plays turn by turn, as its players' chat sees it: the turn being
 * played, the user session whose access decides how often a player may post about it, and the
 * listing row that a post about it carries.
 */
public final class CurrentGame {
    /** The game's state. */
    public final State state = new State();
    /** The online session that plays the game. */
    public final GameSession session;

    public CurrentGame(GameSession session) {
        this.session = session;
    }

    /** The state of the game: the turn being played. */
    public static final class State {
        public final Turn turn = new Turn();
    }

    /** A turn: the player whose turn it is, and whether it has ended. */
    public static final class Turn {
        public UserId playerKey;
        public boolean ended;
    }

    /** The user session of the game's server connection, whose access sets the posting rules. */
    public UserManager rules() {
        return this.session.getPeer();
    }

    /** The game's listing row for the chat; with nextStep its step start is advanced by one. */
    public Team describe(boolean nextStep) {
        return this.session.buildRequest(nextStep);
    }
}
