package catalog;

import text.Entry;

/**
 * A catalog of choices kept on this device: each entry pairs a choice's key with the text that
 * is listed for it, in the order they are offered.
 */
public final class LocalCatalog {
	private final Entry[] entries;

	public LocalCatalog(Entry[] entries) {
		this.entries = entries.clone();
	}

	/** The entries in the order they are offered; a copy, so callers cannot change the catalog. */
	public Entry[] entries() {
		return this.entries.clone();
	}
}
