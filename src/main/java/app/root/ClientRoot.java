package app.root;

import app.vfs.VfsFile;

/**
 * The root of the client's files: storage is the folder under which it keeps its data, e.g. the
 * "i18n" folder that translations are chosen from.
 */
public final class ClientRoot {
	public final VfsFile storage;

	public ClientRoot(VfsFile storage) {
		this.storage = storage;
	}
}
