package app.callbacks;

/**
 * Holds the dispatch task that a request runs for, so that its result callback can reach the task
 * (and through it the view that shows the request's progress).
 */
public final class DispatchHolder {

	/** The dispatch task. */
	public final Object target;

	public DispatchHolder(Object target) {
		this.target = target;
	}
}
