/*
 * Finds the entry for a pair of balance keys by scanning the list in order. The first match wins,
 * and null means there is no match.
 */
package app.inventory;

import app.collect.ObjectList;

public final class PairLookup {
	public static final TypedSerializer typeInfo = new TypedSerializer(0);

	public ObjectList entries;

	public final PairEntry findEntry(BalanceKey type, BalanceKey subtype) {
		for (int i = 0; i < entries.size; ++i) {
			PairEntry e = (PairEntry) entries.get(i);

			if (e.first.equals(type) && e.second.equals(subtype))
				return (PairEntry) entries.get(i);
		}

		return null;
	}
}
