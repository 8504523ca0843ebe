package app.service;

import app.asset.AssetSource;
import net.Transport;

/**
 * A named service of the client that fetches its content from an asset source and keeps it in a
 * store; the subclass says which endpoint the store talks through.
 */
public abstract class Service {

	/** Where the service's content is read from. */
	public final AssetSource asset;

	/** The store of the service; getStore gives it as the endpoint it talks through. */
	public final Object store;

	protected Service(AssetSource asset, Object store) {
		this.asset = asset;
		this.store = store;
	}

	public abstract Transport getStore();

	/** The name the service is known by. */
	public abstract String getName();
}
