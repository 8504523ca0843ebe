package app.platform;

import app.storage.StoredFile;
import com.badlogic.gdx.Gdx;

/**
 * The device's storage as the platform gives it to the client (core.Globals.context.storage): its
 * preferences keep the paths of folders that the player picked, by key (the folder that packs
 * are built from under "pack-build").
 */
public final class Storage {
	public final Preferences preferences;

	public Storage(com.badlogic.gdx.Preferences store) {
		this.preferences = new Preferences(store);
	}

	/**
	 * Paths on the device kept by key.
	 */
	public static final class Preferences {
		public final com.badlogic.gdx.Preferences store;

		public Preferences(com.badlogic.gdx.Preferences store) {
			this.store = store;
		}

		/**
		 * The file at the path kept under the key, or the fallback while none is kept.
		 */
		public StoredFile getFile(String key, StoredFile fallback) {
			String path = this.store.getString(key, null);
			if (path == null || path.isEmpty()) {
				return fallback;
			}
			return new StoredFile(Gdx.files.absolute(path));
		}
	}
}
