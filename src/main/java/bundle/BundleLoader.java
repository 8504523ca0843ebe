package bundle;

import game.assets.Options;

/**
 * Loads the files of one bundle. It keeps the bundle's settings (its deck's options); the load
 * work is posted to the settings' picture, the reference to the bundle's file.
 */
public final class BundleLoader {
	public final Options settings;

	public BundleLoader(Options settings) {
		this.settings = settings;
	}
}
