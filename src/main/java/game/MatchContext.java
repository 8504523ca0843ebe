package game;

import ai2.JoinCommands;
import app.vfs.VfsFile;
import storage.Storage;

/**
 * What a play session needs around its match: the join commands of its rules, and where saves
 * go (the world's folder and the storage it lies in).
 */
public final class MatchContext {
	public final Match match;
	public final JoinCommands saveManager;
	public final VfsFile folder;
	public final Storage storage;

	public MatchContext(Match match, JoinCommands saveManager, VfsFile folder, Storage storage) {
		this.match = match;
		this.saveManager = saveManager;
		this.folder = folder;
		this.storage = storage;
	}
}
