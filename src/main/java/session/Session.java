package session;

import app.account.Account;
import app.content.ContentUpdater;
import setup.SetupDescriber;

/**
 * The lobby session of the signed-in user: the user's account, what tells the games' setups in
 * words, and the sync of the lobby's games (a lastUpdate of Long.MIN_VALUE has the next update
 * load them again).
 */
public final class Session {

	/** The signed-in user's account. */
	public Account user;

	/** Tells the setups of the lobby's games. */
	public SetupDescriber setupDescriber;

	/** Keeps the lobby's games up to date. */
	public ContentUpdater sync;
}
