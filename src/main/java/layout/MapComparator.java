package layout;

import java.util.Comparator;

import data.IndexedMap;

/**
 * Orders keys by a map; the kind picks the rule. Kind 3 (the awards list) puts keys in the order
 * of the map's own key list, so user awards follow the order of the award catalogue; keys that
 * the map lacks come last.
 */
public final class MapComparator implements Comparator<Object> {
	public final IndexedMap map;
	public final int kind;

	public MapComparator(IndexedMap map, int kind) {
		this.map = map;
		this.kind = kind;
	}

	@Override
	public int compare(Object a, Object b) {
		switch (kind) {
			default:
				return Integer.compare(position(a), position(b));
		}
	}

	private int position(Object key) {
		int index = map.keys.indexOf(key, false);
		return index >= 0 ? index : Integer.MAX_VALUE;
	}
}
