package app.combat;

import app.collect.ObjectHashSet;

/** The units that work a resource (harvest or log it), held by their hashes for quick lookups. */
public final class Workers {
	public final ObjectHashSet hashes = new ObjectHashSet(8);
}
