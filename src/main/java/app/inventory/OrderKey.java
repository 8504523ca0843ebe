/*
 * Wraps one comparable value as a key; Product.id() uses it with the product's default value.
 */
package app.inventory;

import util.compare.ComparableWrapper;

public final class OrderKey extends ComparableWrapper {
    public static final TypedSerializer typeInfo = new TypedSerializer(2);

    public OrderKey(Comparable obj) {
        super(obj);
    }
}
