/*
 * Comparable wrapper around a Suid, with a shared codec instance; its one query compares two keys'
 * Suids.
 */
package app.tree;

import app.pair.ObjectCodec;

import app.ids.Suid;

import util.compare.AbstractComparableWrapper;

public final class ComparableKey extends AbstractComparableWrapper {
    public static final ObjectCodec ORDER = new ObjectCodec(26);

    public final boolean isSameKey(ComparableKey other) {
        // A null other gives true; otherwise the result is whether this Suid is after the other's.
        if (other == null) {
            return true;
        } else {
            return ((Suid) value).isAfter((Suid) other.value);
        }
    }

    public ComparableKey(Comparable value) {
        super(value);
    }

}
