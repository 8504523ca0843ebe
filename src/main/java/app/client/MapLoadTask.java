package app.client;

import packs.PackLoader;

/**
 * The loading of the map packs that the store's download queue brings in: each finished download
 * goes to loader, and leaves owner's queue once it is loaded or has failed.
 */
public final class MapLoadTask {

	/** The store that the packs are downloaded for. */
	public final MapStore owner;

	/** Loads each downloaded pack file. */
	public final PackLoader loader;

	public MapLoadTask(MapStore owner, PackLoader loader) {
		this.owner = owner;
		this.loader = loader;
	}
}
