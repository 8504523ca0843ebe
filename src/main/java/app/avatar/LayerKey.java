/*
 * Comparable key wrapper that names a feature layer; Feature and LayerKeyHolder return it as their
 * id.
 */
package app.avatar;

import app.codec.TypedValueSerializer;
import util.compare.AbstractComparableWrapper;

public final class LayerKey extends AbstractComparableWrapper {

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b10100);

    public LayerKey(Comparable value) {
        super(value);
    }
}
