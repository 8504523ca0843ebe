package app.state;

import app.collect.ObjectList;
import app.collect.OrderedStore;

/**
 * The backend handlers that the app keeps open while it runs: GameApp disposes each of the handles
 * and clears both tables when it shuts down.
 */
public final class BackendHandle {

	/** The open backends, in the order they were opened. */
	public static final ObjectList handles = new ObjectList();

	/** The open backends by key; cleared with the handles so none is found after disposal. */
	public static final OrderedStore cache = new OrderedStore();

	private BackendHandle() {
	}
}
