package app.codec5;

import util.compare.AbstractComparableWrapper;

public final class StatusKey extends AbstractComparableWrapper {
    /**
     * Codec tag 9 sets this key apart from the others.
     */
    public static final TypedCodec TYPE = new TypedCodec(9);

    public StatusKey(final Comparable value) {
        super(value);
    }
}
