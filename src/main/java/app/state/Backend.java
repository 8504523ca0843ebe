package app.state;

/**
 * A backend handler that the app keeps open while it runs (see BackendHandle.handles); dispose
 * releases what it holds when the app shuts down.
 */
public interface Backend {

	void dispose();
}
