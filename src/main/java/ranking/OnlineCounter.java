package ranking;

import app.ui8.TextLabel;

/**
 * Shows how many users are connected; state is the page whose count it shows and that times the
 * next check.
 */
public final class OnlineCounter extends TextLabel {
	public final Object state;

	public OnlineCounter(Object state) {
		super("-");
		this.state = state;
	}
}
