package app.state;

import app.editor3.MultiHandler;

/**
 * The backend that a state is built on for one view pool (see BackendHandle.create): the state
 * takes its views from the pool, and the app keeps the node open until it shuts down.
 */
public final class GraphNode implements StateHost, Backend {

	/** The view pool this node was opened for. */
	public final MultiHandler pool;

	/** Set once the node has been disposed. */
	public boolean disposed;

	public GraphNode(MultiHandler pool) {
		this.pool = pool;
	}

	@Override
	public void dispose() {
		disposed = true;
	}
}
