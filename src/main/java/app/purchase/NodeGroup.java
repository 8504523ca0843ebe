package app.purchase;

import app.ids.Value;

/**
 * Identity of a game for one user: the comparable pair of game key and user.
 */
public final class NodeGroup extends Value {
	public NodeGroup(Comparable value) {
		super(value);
	}
}
