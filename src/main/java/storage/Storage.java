package storage;

import app.codec5.GameKey;
import app.config.ConfigReport;
import app.vfs.LocationType;
import app.vfs.VfsFile;

/**
 * The storage that the saved games lie in: one folder a game host, under the storage's path in
 * the app's home store.
 */
public class Storage {
	/** The saves' storage, made on first use. */
	private static Storage current;

	public final LocationType type;
	public final String path;

	public Storage(LocationType type, String path) {
		this.type = type;
		this.path = path;
	}

	/** The storage of the saved games. */
	public static synchronized Storage get() {
		if (current == null) {
			current = new Storage(LocationType.STORE_HOME, "save/");
		}
		return current;
	}

	/** The path of this storage inside its store, ending with "/". */
	public String getPath() {
		return path;
	}

	/** The folder that the games of the given host are saved in. */
	public VfsFile folderFor(GameKey host) {
		return ConfigReport.getApp().createResource(type, path + host + "/");
	}
}
