package app.client;

import app.server.GameSource;
import app.snapshot.Snapshot;

/**
 * The client side of a running match as the play state holds it: its data and state as a game
 * source, and a snapshot of the current turn that play can be restarted from.
 */
public interface GameClient extends GameSource {

	/**
	 * A snapshot of the game as it stands now.
	 */
	Snapshot snapshot();
}
