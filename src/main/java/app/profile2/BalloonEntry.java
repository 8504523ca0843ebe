package app.profile2;

import icons.ForwardingView;

/**
 * An entry of a list of balloons: shows its balloon panel in the list, and is kept for reuse once
 * the list is cleared.
 */
public final class BalloonEntry extends ForwardingView {

	public BalloonEntry(BalloonPanel panel) {
		super(panel);
	}
}
