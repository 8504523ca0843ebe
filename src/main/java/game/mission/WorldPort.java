package game.mission;

import app.callback.RemoteClient;

/**
 * The link of a world to the host that its game is played over, as the game's controller asks it
 * which camera to show.
 */
public final class WorldPort {

	/** The world's connection to its host. */
	public final Connection connection = new Connection();

	/** A world's connection to the host of its game. */
	public static final class Connection {
		/** The client of the remote host that the world's game runs on; null while it runs here. */
		public RemoteClient remote;
	}
}
