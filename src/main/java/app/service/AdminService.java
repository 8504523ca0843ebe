package app.service;

import app.network.BaseNetworkService;
import app.task2.ResultHandler;
import chat.UserManager;
import connection.ConnectionClient;

/**
 * The admin service of the rooms: the admin screens send their requests, such as removing a room,
 * through its connection.
 */
public final class AdminService extends BaseNetworkService {

	public AdminService(UserManager users, ResultHandler connection) {
		super(users, connection);
	}

	@Override
	public ConnectionClient getConnection() {
		return this.connection;
	}

	@Override
	public String getName() {
		return "admin";
	}
}
