package app.session;

import actor.Actor;
import app.account.UserId;
import app.editor.EditorCallback;
import app.setup.SetupPanel;
import faction.Faction;

/**
 * Joins the game of a session's match: context is the setup panel of the match, whose session
 * holds the loader and the session client that the join goes through.
 */
public final class SessionService {
	public final SetupPanel context;

	public SessionService(SetupPanel context) {
		this.context = context;
	}

	/**
	 * Joins the session's game for the user, as the player (null for a new seat) of the faction;
	 * text is the password the player gave. The callback hears the outcome.
	 */
	public void join(EditorCallback callback, Actor player, Faction faction, UserId userId, String text) {
		SessionClient client = this.context.session.loader.client;
		client.join(callback, userId, player != null ? player.def.id : null, faction, null, text);
	}
}
