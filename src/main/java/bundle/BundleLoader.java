package bundle;

import app.objects.Configuration;

/**
 * Loads the files of one bundle. It keeps the bundle's configuration; the load work is posted to
 * the configuration's picture.
 */
public final class BundleLoader {
	public final Configuration settings;

	public BundleLoader(Configuration settings) {
		this.settings = settings;
	}
}
