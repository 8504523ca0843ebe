package app.game;

import app.match.MatchInfo;
import app.network.NetworkManager;
import icons.Notifier;

/**
 * A match as the setup and notification screens see it: the loader that starts it, the match it
 * shows, and the network it is played over.
 */
public final class GameSession {
	public final GameLoader loader;
	public MatchInfo match;
	public NetworkManager network;
	/** Shows the session's short notices, such as that an export went through. */
	private final Notifier notifier = new Notifier();

	public GameSession(GameLoader loader, MatchInfo match) {
		this.loader = loader;
		this.match = match;
	}

	/** The notices shown over this session's game. */
	public Notifier notifications() {
		return this.notifier;
	}
}
