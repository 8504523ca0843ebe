package app.session;

import app.server.ServerContext;
import app.store.StorageBinding;
import app.tasks.TaskRunner;

/**
 * What hosts the client's session: the storage that keeps the session's entries, such as the
 * editors' working paths, between runs, the connection state of the server it runs on, and the
 * queue that its work waits on.
 */
public final class SessionHost {

	/** The server the session runs on: its connection, the access it grants and its executor. */
	public ServerContext state;

	/** The session's queue: a task posted to it runs once the session's pending loads are done. */
	public TaskRunner queue;

	/** The session's stored entries and their owner. */
	public StorageBinding storage;
}
