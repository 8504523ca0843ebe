/*
 * Comparable key wrapper that GameEntry uses as its key.
 */
package app.codec5;

import util.compare.AbstractComparableWrapper;

public final class SaveKey extends AbstractComparableWrapper {
    public static final TypedCodec TYPE = new TypedCodec(0);

    public SaveKey(final Comparable value) {
        super(value);
    }
}
