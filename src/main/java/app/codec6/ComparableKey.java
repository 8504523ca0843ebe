/*
 * Comparable wrapper around a single key, with its own codec instance.
 */
package app.codec6;

import util.compare.AbstractComparableWrapper;

public final class ComparableKey extends AbstractComparableWrapper {
    
    public static final TypeCodec CODEC = new TypeCodec(4);
    
    public ComparableKey(Comparable key) { super(key); }
}
