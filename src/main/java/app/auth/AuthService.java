package app.auth;

import app.async.Callback;
import app.callback.RemoteClient;
import app.network.BaseNetworkService;
import app.channel.Channel;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for the store: products go through primaryChannel, prices through
 * secondaryChannel and the account's requests through requests; promotions are read and gifts
 * sent through the store's client, remote.
 */
public final class AuthService extends BaseNetworkService {
	public final Channel primaryChannel;
	public final Channel secondaryChannel;
	public final Channel requests;

	public AuthService(UserManager session, Connection connection, RemoteClient remote,
			Channel primaryChannel, Channel secondaryChannel, Channel requests) {
		super(session, connection);
		this.remote = remote;
		this.primaryChannel = primaryChannel;
		this.secondaryChannel = secondaryChannel;
		this.requests = requests;
	}

	@Override
	public final ConnectionClient getConnection() {
		return this.connection;
	}

	@Override
	public final String getName() {
		return "auth";
	}

	/**
	 * Sends request to the store for the entry under key; the entry, or the error, reaches the
	 * request.
	 */
	public final void submit(Callback request, Object key) {
		this.remote.sendRequest(request, key, false);
	}
}
