package app.modpack;

import app.ids.Value;

/**
 * The id of a bundle, alike for all versions of it; ratings and enrollments are kept under it.
 */
public final class BundleId extends Value {

	public BundleId(Comparable id) {
		super(id);
	}
}
