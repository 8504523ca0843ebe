package storage;

import files.Location;
import files.StorageRoot;

/**
 * Where documents are shared to when no host is connected (see app.Services.storage): a
 * location at a path under one of the app's storage roots.
 */
public interface StorageProvider {

	/** The location at the given path under the given root; "" is the root itself. */
	Location resolve(StorageRoot root, String path);
}
