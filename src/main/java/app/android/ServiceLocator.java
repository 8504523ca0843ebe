package app.android;

import app.collect.ObjectList;

/**
 * The modules that the platform registers before the game is created (the backend's, see
 * {@link app.backend2.BackendModule}), kept in the order they were registered.
 */
public final class ServiceLocator {

	/** The registered modules; guarded by itself. */
	public static final ObjectList<Object> modules = new ObjectList<Object>(4, true);

	private ServiceLocator() {
	}

	/** Registers a module; a module registered twice is kept once. */
	public static void register(Object module) {
		synchronized (modules) {
			if (!modules.contains(module, true)) {
				modules.add(module);
			}
		}
	}
}
