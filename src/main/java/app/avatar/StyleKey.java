/*
 * Comparable key wrapper that names a style; StyleKeyHolder returns it as its slot id.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import util.compare.AbstractComparableWrapper;

public final class StyleKey extends AbstractComparableWrapper {

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b10111);

    public StyleKey(Comparable value) {
        super(value);
    }
}
