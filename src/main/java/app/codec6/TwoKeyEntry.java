/*
 * Comparable key wrapping a ComparablePair of two user ids in the given order. RelationNode reads
 * the second id back from it.
 */
package app.codec6;

import app.account.UserId;

import app.ids.ComparablePair;

import util.compare.AbstractComparableWrapper;

/** Comparable key made of two {@link UserId}s. */
public final class TwoKeyEntry extends AbstractComparableWrapper {
    
    public static final TypeCodec CODEC = new TypeCodec(2);
    
    public TwoKeyEntry(UserId leftKey, UserId rightKey) {
        super(new ComparablePair(leftKey, rightKey));
    }
}
