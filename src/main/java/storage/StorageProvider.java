package storage;

import app.vfs.VfsFile;
import app.vfs.LocationType;

/**
 * Where documents are shared to when no host is connected (see app.Services.storage): a
 * location at a path under one of the app's storage roots.
 */
public interface StorageProvider {

	/** The location at the given path under the given root; "" is the root itself. */
	VfsFile resolve(LocationType root, String path);
}
