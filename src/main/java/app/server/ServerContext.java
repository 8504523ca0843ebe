package app.server;

import java.util.concurrent.Executor;

import app.callback.RemoteClient;
import app.modpack.ModInfo;

/**
 * What a connection to the game's server hands its users: the remote services reached through it
 * and the client service that an incoming connection is served by, the connection itself, the
 * mod it presents, and the executor that its work runs on.
 */
public final class ServerContext {

	/** The connection to the server; closed once it is shut. */
	public RemoteClient connection;

	/** The mod that the server's session runs (its pack, name and time), as the sessions present it. */
	public ModInfo access;

	/** Runs the work sent to the server (transfers, ...) off the calling thread. */
	public Executor executor;

	/** The remote services of this server (awards, ...). */
	public final ServiceSet services = new ServiceSet();

	/** The client service that serves a connection once it is up. */
	public Object service;
}
