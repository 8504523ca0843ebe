package app.storage;

import com.badlogic.gdx.files.FileHandle;

/**
 * A file or folder on the device's own storage (a mod folder, say), reached by path from a folder.
 */
public final class StoredFile {
	public final FileHandle handle;

	public StoredFile(FileHandle handle) {
		this.handle = handle;
	}

	/** The folder that holds this file. */
	public StoredFile parent() {
		return new StoredFile(handle.parent());
	}

	/** The file of the given name inside this folder. */
	public StoredFile child(String name) {
		return new StoredFile(handle.child(name));
	}

	public boolean exists() {
		return handle.exists();
	}

	@Override
	public String toString() {
		return handle.path();
	}
}
