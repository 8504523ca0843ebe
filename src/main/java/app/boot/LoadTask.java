package app.boot;

import app.callback.LoadCallback;
import app.io.Consumer2;
import app.save.ConfigStore;
import app.save.WorldParseTask;
import app.vfs.Openable;

/**
 * Reads the parts of a stored file as they arrive and hands on what they hold; kind tells what
 * the file is.
 * <ul>
 * <li>6: a saved mission config of a config store (store: the store, callback: told of the config
 * or the error, file: the file read); its parts are read as the store reads them.</li>
 * </ul>
 */
public final class LoadTask implements Consumer2 {

	public final int kind;
	public final ConfigStore store;
	public final LoadCallback callback;
	public final Openable file;
	/** Reads the parts for kind 6, counting them across calls. */
	private final WorldParseTask parts;

	public LoadTask(ConfigStore store, LoadCallback callback, Openable file, int kind) {
		this.kind = kind;
		this.store = store;
		this.callback = callback;
		this.file = file;
		// Kind 1 reads the mission configs of a store; one part is expected.
		this.parts = new WorldParseTask(store, callback, false, file, 1);
	}

	@Override
	public final void accept2(Object reader) {
		switch (kind) {
		default:
			// 6
			parts.accept2(reader);
			return;
		}
	}
}
