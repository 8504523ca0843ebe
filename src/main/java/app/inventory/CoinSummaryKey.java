/*
 * Identifies an allocation by its transaction type and period, compared as that pair;
 * Allocation.id() builds it.
 */
package app.inventory;

import app.ids.ComparablePair;
import app.time.DateFieldBase;
import util.compare.AbstractComparableWrapper;

public final class CoinSummaryKey extends AbstractComparableWrapper {
    public static final TypedSerializer typeInfo = new TypedSerializer(4);

    public CoinSummaryKey(TransactionType type, DateFieldBase period) {
        super(new ComparablePair(type, period));
    }
}
