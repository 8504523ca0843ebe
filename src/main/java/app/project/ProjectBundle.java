package app.project;

import app.vfs.VfsFile;

/**
 * A project opened in the scenario editor; file is where it was loaded from or last saved to,
 * null while it is new.
 */
public final class ProjectBundle {
	public VfsFile file;

	public ProjectBundle(VfsFile file) {
		this.file = file;
	}
}
