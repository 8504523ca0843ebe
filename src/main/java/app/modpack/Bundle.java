package app.modpack;

import app.collections.DataNode;
import app.ids.SlotFactory;
import app.ids.Value;
import app.version.Version;

/**
 * A mod bundle as the bundles list and the pack builder see it: its id, alike for all its
 * versions (ratings and enrollments are kept under it), the version, and its data as it is sent
 * to the server to be built.
 */
public final class Bundle extends Value implements SlotFactory {

	/** The id of the bundle, alike for all its versions. */
	public final BundleId id;

	/** The version of the bundle. */
	public Version version;

	/** The content of the bundle. */
	public DataNode data;

	/**
	 * The bundle is the key of its id: it equals its id and the other versions of the bundle.
	 */
	public Bundle(BundleId id, Version version) {
		super(id != null ? id.value : null);
		this.id = id;
		this.version = version;
	}

	@Override
	public final Value id() {
		return id;
	}
}
