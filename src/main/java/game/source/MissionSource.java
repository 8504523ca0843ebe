package game.source;

import util.compare.AbstractComparableWrapper;

/**
 * The id a mission is stored under; a null value marks a mission that has not been stored yet.
 */
public final class MissionSource extends AbstractComparableWrapper {
	public MissionSource(Comparable value) {
		super(value);
	}
}
