package app.session;

import app.config.Config;
import content.ApiBase;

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
