package app.ui12;

import app.daemon.ComponentProvider;

/**
 * The selection that a selection page was opened from: the context (owner) whose page factory is
 * closed along with the page.
 */
public final class SelectionParent {
	public ComponentProvider owner;
}
