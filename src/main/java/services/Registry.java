package services;

import app.network.BaseNetworkService;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service of the registry server: the lookups that are made by a hash (LoadTask kind 11)
 * go through the service's connection.
 */
public final class Registry extends BaseNetworkService {

	public Registry(UserManager session, Connection connection) {
		super(session, connection);
	}

	@Override
	public final ConnectionClient getConnection() {
		return this.connection;
	}

	@Override
	public final String getName() {
		return "registry";
	}
}
