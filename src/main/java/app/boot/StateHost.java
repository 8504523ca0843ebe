package app.boot;

import app.state.BaseState2;

/**
 * Holds the state that a context shows now; setState replaces it, and the host's owner shows the
 * new one from then on.
 */
public class StateHost {
	public BaseState2 current;

	public void setState(BaseState2 state) {
		this.current = state;
	}
}
