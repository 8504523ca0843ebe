package app.callback;

import actor.Actor;
import app.boot.StatePlay;
import app.editor3.WatchPanel;

/**
 * Told which row of a list was picked; kind tells the list, owner and payload what it belongs
 * to.
 * <ul>
 * <li>19: the watch list of a match (owner: the WatchPanel, payload: the list's view); row 0 is
 * the "unselected" entry, row i the world's unit i-1, whose seat the match then watches (as
 * DispatchCallback does for a slot list); row 0 watches no seat.</li>
 * </ul>
 */
public final class AckCallback {

	public final int kind;
	public final Object owner;
	public final Object payload;

	/**
	 * The boolean only picks this argument order; it is not stored.
	 */
	public AckCallback(int kind, Object owner, Object payload, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	public void onSelect(int index) {
		switch (kind) {
		default: {
			// 19
			StatePlay play = (StatePlay) ((WatchPanel) owner).delegate;
			Actor unit = index > 0 ? play.session.tracker.getWorld().getUnit(index - 1) : null;
			play.session.ownSeat = unit != null ? unit.def.id : null;
			return;
		}
		}
	}
}
