package app.client;

import app.backend.BackendRegistry;
import app.modpack.Bundle;
import app.modpack.BundleId;
import java.util.HashMap;
import java.util.Objects;

/**
 * The bundles that the client knows, each with what it offers: an entry holds the bundle
 * (payload) and the sheet templates that enroll in it (extra).
 */
public final class BundleIndex {
	private final HashMap<BundleId, BackendRegistry> entries = new HashMap<>();

	public BundleIndex(BackendRegistry... entries) {
		for (BackendRegistry entry : entries) {
			this.entries.put(((Bundle) entry.payload).id, entry);
		}
	}

	/**
	 * The entry of the bundle, found by its id; with sameVersion, only an entry for the same
	 * version of the bundle counts. Null when there is none.
	 */
	public BackendRegistry find(Bundle bundle, boolean sameVersion) {
		BackendRegistry entry = this.entries.get(bundle.id);
		if (entry == null) {
			return null;
		}
		if (sameVersion && !Objects.equals(((Bundle) entry.payload).version, bundle.version)) {
			return null;
		}
		return entry;
	}
}
