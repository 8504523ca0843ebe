package app.presenters;

import app.server.ServerContext;

/**
 * Host of a server on this machine: the context whose service answers the clients that connect
 * to it.
 */
public final class ServerHost {
	public final ServerContext context;

	public ServerHost(ServerContext context) {
		this.context = context;
	}
}
