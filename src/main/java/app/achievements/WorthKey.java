/*
 * Comparable key that identifies AchievementData records.
 */
package app.achievements;

import app.codec7.ObjectCodec;

import app.ids.Suid;
import app.ids.ByteCode;

import util.compare.AbstractComparableWrapper;

public final class WorthKey extends AbstractComparableWrapper {
	
	public static final ObjectCodec pool = new ObjectCodec(10);

	public WorthKey(Comparable key) {
		super(key);
	}
	
	/**
	 * Wraps a Suid built from the given long, two zero parts, the second ByteCode cache entry and
	 * the default node.
	 */
	public static WorthKey ofWorth(long longValue) {
		
		RewardType type = RewardType.WORTH;
		
		return new WorthKey(Suid.fromParts(longValue, 0, 0, ByteCode.cache[1], Suid.DEFAULT_NODE));
	}
}
