package app.store;

import app.collect.StringMap;
import app.config.ConfigReport;
import app.vfs.VfsFile;

/**
 * The session's stored entries (a {@link StringMap} of paths by key, such as the editors' working
 * path under "draw") together with their owner, whose preferences are marked dirty when an entry
 * changes.
 */
public final class StorageBinding {
	/** The stored entries by key. */
	public Object entries;
	/** The owner of the entries (an app.session.SessionStore). */
	public Object owner;

	/**
	 * The path stored under the key, or the application's default path when there is none.
	 */
	public Resolved resolveDefault(String key) {
		StringMap map = (StringMap) this.entries;
		Object stored = map != null ? map.get(key) : null;
		VfsFile file = stored instanceof VfsFile ? (VfsFile) stored : ConfigReport.getApp().createResource(null, "");
		return new Resolved(file);
	}

	/**
	 * A path that resolveDefault found.
	 */
	public static final class Resolved {
		public final VfsFile file;

		public Resolved(VfsFile file) {
			this.file = file;
		}
	}
}
