/*
 * Wraps an Suid as a comparable key whose type byte stands for a ProductType. create builds one
 * from a timestamp and a type, and getType maps that byte back through ProductType.VALUES.
 */
package app.inventory;

import util.compare.AbstractComparableWrapper;
import app.ids.ByteCode;
import app.ids.Suid;

public final class BalanceKey extends AbstractComparableWrapper {

    public static final TypedSerializer CODEC = new TypedSerializer(11);


    public static BalanceKey create(ProductType type, long timestamp) {
        return new BalanceKey(Suid.fromParts(timestamp, 0, 0,
                ByteCode.cache[type.ordinal()], Suid.DEFAULT_NODE));
    }

    public BalanceKey(Comparable comparable) {
        super(comparable);
    }

    public final ProductType getType() {
        return ProductType.VALUES[((Suid) value).getType().value];
    }
}
