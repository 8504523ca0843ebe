package app.session;

import app.store.StorageBinding;

/**
 * What hosts the client's session: the storage that keeps the session's entries, such as the
 * editors' working paths, between runs.
 */
public final class SessionHost {

	/** The session's stored entries and their owner. */
	public StorageBinding storage;
}
