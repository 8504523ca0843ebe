package app.admin;

import app.layout2.Orientation;
import app.model4.LinearLayout;

/**
 * Panel of the key list screen: kind 0 is the main column, kind 1 the top bar row.
 */
public final class NodeGroup extends LinearLayout {
	public final KeyListScreen owner;
	public final int kind;

	public NodeGroup(KeyListScreen owner, int kind) {
		super(kind == 0 ? Orientation.VERTICAL : Orientation.HORIZONTAL);
		this.owner = owner;
		this.kind = kind;
	}
}
