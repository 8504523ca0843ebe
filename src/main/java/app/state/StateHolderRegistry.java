package app.state;

import app.collect.ObjectList;

/**
 * The render handles that the app keeps while it runs: GameApp disposes the graphic of each of
 * them and clears the list when it shuts down.
 */
public final class StateHolderRegistry {

	/** The live render handles, in the order they were made. */
	public static final ObjectList items = new ObjectList();

	private StateHolderRegistry() {
	}
}
