package app.packs;

import app.ids.Revision;

/**
 * Names one revision of a pack on the pack store: the key under which the pack loader caches the
 * pack and under which an upload names the revision it replaces. Two references to the same
 * revision are equal.
 */
public final class PackRef {
	public final Revision revision;

	public PackRef(Revision revision) {
		this.revision = revision;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PackRef && this.revision.equals(((PackRef) other).revision);
	}

	@Override
	public int hashCode() {
		return this.revision.hashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(this.revision);
	}
}
