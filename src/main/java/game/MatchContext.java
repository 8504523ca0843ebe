package game;

import app.vfs.VfsFile;
import saves.SaveManager;
import storage.Storage;

/**
 * What a play session needs around its match: where saves go (the save manager, the world's
 * folder and the storage it lies in).
 */
public final class MatchContext {
	public final Match match;
	public final SaveManager saveManager;
	public final VfsFile folder;
	public final Storage storage;

	public MatchContext(Match match, SaveManager saveManager, VfsFile folder, Storage storage) {
		this.match = match;
		this.saveManager = saveManager;
		this.folder = folder;
		this.storage = storage;
	}
}
