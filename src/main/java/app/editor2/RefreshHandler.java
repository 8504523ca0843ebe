package app.editor2;

/**
 * Link in a chain that ends at what refreshes a session: each handler hands the refresh on to its
 * target, and the last target, a task, is run again.
 */
public final class RefreshHandler {

	public final Object target;

	public RefreshHandler(Object target) {
		this.target = target;
	}

	public void refresh() {
		Object next = this.target;
		if (next instanceof RefreshHandler) {
			((RefreshHandler) next).refresh();
		} else if (next instanceof Runnable) {
			((Runnable) next).run();
		}
	}
}
