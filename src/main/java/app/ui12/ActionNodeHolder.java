package app.ui12;

import app.profile2.Refreshable;

/**
 * The node of a match row in a match list: it holds the row's view, which is shown anew whenever
 * the row's match is updated.
 */
public final class ActionNodeHolder {
	public final Refreshable view;

	public ActionNodeHolder(Refreshable view) {
		this.view = view;
	}
}
