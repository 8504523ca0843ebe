package app.boot;

import app.state.GameState;

/**
 * Holds the state that a context shows now; setState replaces it, and the host's owner shows the
 * new one from then on.
 */
public class StateHost {
	public GameState current;

	public void setState(GameState state) {
		this.current = state;
	}
}
