package app.platform;

import app.backend.BackendRegistry;

/**
 * The services that the platform lends the client's screens: the storages, each a directory of
 * the user's files found by name (as "pict" for uploaded pictures).
 */
public final class PlatformServices {
	public final BackendRegistry storage;

	public PlatformServices(BackendRegistry storage) {
		this.storage = storage;
	}
}
