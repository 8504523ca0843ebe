package app.state;

import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.editor3.MultiHandler;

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

	/**
	 * The backend of the view pool: the one opened for it before, else a new one, kept open (in
	 * handles and cache) until the app shuts down.
	 */
	public static synchronized GraphNode create(MultiHandler pool) {
		GraphNode node = (GraphNode) cache.order.get(pool);
		if (node == null) {
			node = new GraphNode(pool);
			handles.add(node);
			cache.put(pool, node);
		}
		return node;
	}
}
