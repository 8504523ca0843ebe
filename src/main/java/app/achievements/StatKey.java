/*
 * Comparable key that identifies a PlayerStat, with a shared ObjectCodec.
 */
package app.achievements;

import app.codec7.ObjectCodec;

import util.compare.AbstractComparableWrapper;

public final class StatKey extends AbstractComparableWrapper {
	
	public static final ObjectCodec CACHE = new ObjectCodec(13);

	public StatKey(Comparable id) {
		super(id);
	}
}
