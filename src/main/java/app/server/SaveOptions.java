package app.server;

import async.ProgressListener;

/**
 * How a game is written to storage: whole or in part, with or without notices, the world snapshot
 * to store (null when there is no world), and the listener told of the progress.
 */
public final class SaveOptions {
	public boolean partial;
	public boolean silent;
	public WorldSnapshot snapshot;
	public ProgressListener listener;
}
