package app.session;

import app.account.Account;
import app.config.Config;
import app.content.ContentUpdater;
import content.ApiBase;
import setup.SetupDescriber;

/**
 * The session of the running client: its configuration and the handles that its screens reach
 * through it (the network manager, the game client and the inventory). The session created last
 * is the current one.
 */
public final class Session implements ApiBase {

	private static Session current;

	/** The configuration of this session. */
	public Config config;

	/** The network manager of this session. */
	public Object network;

	/** The game client of this session. */
	public Object client;

	/** The inventory of the signed-in user. */
	public Object clockProvider;

	/** The signed-in user's account. */
	public Account user;

	/** Tells the setups of the lobby's games in words. */
	public SetupDescriber setupDescriber;

	/** Keeps the lobby's games up to date; a lastUpdate of Long.MIN_VALUE has the next update load them again. */
	public ContentUpdater sync;

	public Session() {
		current = this;
	}

	/**
	 * The session of the running client; null before the first session starts.
	 */
	public static Session current() {
		return current;
	}
}
