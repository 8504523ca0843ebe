package app.mods;

import app.ids.Value;
import app.values.Key;

/**
 * The key of a cached map query: the map key that the query is narrowed to.
 */
public final class ModKey extends Value {

	public ModKey(Key key) {
		super(key);
	}
}
