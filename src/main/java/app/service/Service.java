package app.service;

import chat.UserManager;
import net.Transport;

/**
 * A named service of the client that fetches its content from an asset source and keeps it in a
 * store; the subclass says which endpoint the store talks through.
 */
public abstract class Service {

	/** The session manager of the signed-in user, as the other services are given it. */
	public final UserManager asset;

	/** The store of the service; getStore gives it as the endpoint it talks through. */
	public final Object store;

	protected Service(UserManager asset, Object store) {
		this.asset = asset;
		this.store = store;
	}

	public abstract Transport getStore();

	/** The name the service is known by. */
	public abstract String getName();
}
