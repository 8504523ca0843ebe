package app.state;

import app.collect.ObjectList;

/**
 * The page builders that the app keeps while it runs: GameApp disposes each of them and clears the
 * list when it shuts down.
 */
public final class DisposableRegistry {

	/** The live builders, in the order they were made. */
	public static final ObjectList items = new ObjectList();

	private DisposableRegistry() {
	}
}
