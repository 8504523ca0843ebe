package app.game;

import app.match.MatchInfo;
import app.network.NetworkManager;

/**
 * A match as the setup and notification screens see it: the loader that starts it, the match it
 * shows, and the network it is played over.
 */
public final class GameSession {
	public final GameLoader loader;
	public MatchInfo match;
	public NetworkManager network;

	public GameSession(GameLoader loader, MatchInfo match) {
		this.loader = loader;
		this.match = match;
	}
}
