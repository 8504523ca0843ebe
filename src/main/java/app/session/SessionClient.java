package app.session;

import app.account.UserId;
import app.editor.EditorCallback;
import app.error.IoError;
import app.ids.IntCode;
import faction.Faction;
import session.LoginData;
import session.UserProfile;

/**
 * The client that a session's match is joined through on the game's server: it plays under the
 * login of the signed-in user, whose profile it shows.
 * <p>
 * The game's server is not part of this build: a join is answered with the error that the server
 * can't be reached, which the join's callback shows like any failed join.
 */
public final class SessionClient {

	/** The login that the client plays under. */
	public final LoginData login;

	/** The signed-in player's profile; null until it is loaded. */
	public UserProfile profile;

	public SessionClient(LoginData login) {
		this.login = login;
	}

	public LoginData getLogin() {
		return this.login;
	}

	public UserProfile getProfile() {
		return this.profile;
	}

	/**
	 * Joins the session's match for the user: as the player with the given id (null for a new
	 * seat), for the faction, on behalf of actual (null: the user itself), with the session's
	 * password. The callback is told the outcome.
	 */
	public void join(EditorCallback callback, UserId userId, IntCode playerId, Faction faction, UserId actual, String password) {
		if (userId == null) {
			callback.onResult(new IoError("Session/Client: join without a signed-in user."));
			return;
		}
		callback.onResult(new IoError("Session/Client: the game's server is not available."));
	}
}
