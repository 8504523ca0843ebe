/*
 * Wraps a DownloadEntry so keys compare by the entry's mod: equals defers to DownloadEntry.equals
 * and hashCode uses the mod's hash, keeping the two consistent.
 */
package app.modpack;

/**
 * Key identifying a mod through its download entry.
 */
public final class ModKey {

	public final DownloadEntry entry;

	public ModKey(DownloadEntry entry) {
		this.entry = entry;
	}

	@Override
	public boolean equals(Object b) {
		if (b == null) {
			return false;
		} else if (b instanceof ModKey) {
			ModKey m = (ModKey) b;
			return this.entry.equals(m.entry);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return entry.mod.hashCode();
	}

	@Override
	public String toString() {
		return entry.mod.toString();
	}

}
