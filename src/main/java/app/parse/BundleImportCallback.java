package app.parse;

import app.async.Completion;
import app.vfs.VfsFile;
import game.assets.Builder;

/**
 * One step of a bundle import: the file at index of files is imported into the builder parent,
 * whose definitions go to target; isRoot tells a root (global) bundle from a pack. errorHandler
 * hears of a failure, and of the end of the chain once the last file is imported.
 */
public final class BundleImportCallback {
	public final Completion errorHandler;
	public final boolean isRoot;
	public final BundleTarget target;
	public final Builder parent;
	public final VfsFile[] files;
	public final int index;

	public BundleImportCallback(Completion errorHandler, boolean isRoot, BundleTarget target, Builder parent,
			VfsFile[] files, int index) {
		this.errorHandler = errorHandler;
		this.isRoot = isRoot;
		this.target = target;
		this.parent = parent;
		this.files = files;
		this.index = index;
	}
}
