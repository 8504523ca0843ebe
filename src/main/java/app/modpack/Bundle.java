package app.modpack;

import app.collections.DataNode;
import app.version.Version;

/**
 * A mod bundle as the bundles list and the pack builder see it: its id, alike for all its
 * versions (ratings and enrollments are kept under it), the version, and its data as it is sent
 * to the server to be built.
 */
public final class Bundle {

	/** The id of the bundle, alike for all its versions. */
	public final BundleId id;

	/** The version of the bundle. */
	public Version version;

	/** The content of the bundle. */
	public DataNode data;

	public Bundle(BundleId id, Version version) {
		this.id = id;
		this.version = version;
	}
}
