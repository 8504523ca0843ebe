/*
 * A comparable key that wraps a KindKey and a UserId as a ComparablePair; getFirst and getSecond
 * cast the pair's parts back. Update uses it as its id, and Snapshot reads the UserId as the
 * subscriber concerned.
 */
package topic;

import app.ids.ComparablePair;

import app.account.UserId;

import util.compare.AbstractComparableWrapper;

import app.pair.ObjectCodec;

public final class PairKey extends AbstractComparableWrapper {
	public static final ObjectCodec KEY = new ObjectCodec(20);

	public final UserId getSecond() {
		ComparablePair pair = (ComparablePair) this.value;
		return (UserId) pair.second;
	}

	public final KindKey getFirst() {
		ComparablePair pair = (ComparablePair) this.value;
		return (KindKey) pair.first;
	}

	public PairKey(KindKey first, UserId second) {
		super(new ComparablePair(first, second));
	}
}
