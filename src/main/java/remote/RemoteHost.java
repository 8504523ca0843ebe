package remote;

import app.vfs.VfsFile;

/**
 * A host that the app is connected to (the implementation behind host.Host): it keeps its own
 * files, and documents shared while it is connected are saved to named directories of them.
 */
public final class RemoteHost {
	/** The files of the host. */
	public final Files files;

	public RemoteHost(VfsFile root) {
		this.files = new Files(root);
	}

	/**
	 * The file tree of a host, under the host's root directory.
	 */
	public static final class Files {
		public final VfsFile root;

		public Files(VfsFile root) {
			this.root = root;
		}

		/**
		 * The directory of the given name under the host's root.
		 */
		public VfsFile directory(String name) {
			return root.resolve(name + "/");
		}
	}
}
