package match;

import app.collect.OrderedStore;
import ids.Ref;

/**
 * A match as its search and marker tasks see it: the reference it currently shows and the
 * markers set on it, stored by marker key.
 */
public final class Match {
	public final OrderedStore markers = new OrderedStore();
	public Ref current;
	public final MatchState state = new MatchState();

	/**
	 * Markers are only changed while the reference they were set on is still the current one.
	 */
	public final Ref currentRef() {
		return current;
	}
}
