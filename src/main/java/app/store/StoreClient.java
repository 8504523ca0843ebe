package app.store;

import connection.Connection;

/**
 * The client of the store service: the connection that purchases and currency lookups are sent
 * on.
 */
public final class StoreClient {
	public final Connection connection;

	public StoreClient(Connection connection) {
		this.connection = connection;
	}

	public final boolean isConnected() {
		return this.connection.isConnected();
	}
}
