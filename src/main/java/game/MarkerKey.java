package game;

import util.compare.AbstractComparableWrapper;

/**
 * The key a marker of a match is stored under; keys with equal values name the same marker.
 */
public final class MarkerKey extends AbstractComparableWrapper {
	public MarkerKey(Comparable value) {
		super(value);
	}
}
