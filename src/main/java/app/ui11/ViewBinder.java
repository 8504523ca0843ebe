package app.ui11;

import app.backend.BackendRegistry;

/**
 * Binds a view to what it shows: registry is the registry of the screen that the view belongs
 * to, boundData the data shown (such as the achievement of an award row).
 */
public final class ViewBinder {
	public final BackendRegistry registry;
	public Object boundData;

	public ViewBinder(BackendRegistry registry, Object boundData) {
		this.registry = registry;
		this.boundData = boundData;
	}
}
