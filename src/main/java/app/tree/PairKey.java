/*
 * Comparable key that wraps an ordered (first, second) pair of UserIds in a ComparablePair.
 */
package app.tree;

import app.account.UserId;

import app.ids.ComparablePair;

import app.pair.ObjectCodec;

import util.compare.AbstractComparableWrapper;

public final class PairKey extends AbstractComparableWrapper {
    public static final ObjectCodec CODE =  new ObjectCodec(29);

    public PairKey(UserId first, UserId second) {
        super(new ComparablePair(first, second));
    }
}
