package app.parse;

import app.async.Completion;
import app.vfs.VfsFile;

/**
 * One scheduled import of a bundle file (see DefinitionParser.scheduleImport): the file, whether
 * it holds the root (global) definitions rather than a pack, and the callback that gets the built
 * Builder once the file's definitions and assets are in, or the error.
 */
public final class BundleLoadCallback extends Completion<Object> {
	public final VfsFile loader;
	public final boolean isGlobal;
	public final Completion callback;

	public BundleLoadCallback(VfsFile loader, boolean isGlobal, Completion callback) {
		this.loader = loader;
		this.isGlobal = isGlobal;
		this.callback = callback;
	}

	/** The builder that the import filled goes on to the callback. */
	@Override
	public void onSuccess(Object builder) {
		callback.onSuccess(builder);
	}

	@Override
	public void onFailure(Exception error) {
		callback.onFailure(error);
	}
}
