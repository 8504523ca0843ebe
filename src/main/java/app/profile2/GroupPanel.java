package app.profile2;

import app.asset.ValueHolder;

/**
 * Panel of a group's members; model holds the reference to the member that is selected.
 */
public final class GroupPanel {
	public final ValueHolder model = new ValueHolder(null);
}
