package app.mods;

import app.data.QueryOptions;
import app.ids.ComparablePair;
import app.ids.Value;

/**
 * A cached map query: the key that narrows it (null for all maps) paired with its options.
 */
public final class ModQuery extends Value {

	public ModQuery(ModKey key, QueryOptions options) {
		super(new ComparablePair(key, options));
	}
}
