/*
 * Holds an amount of one transaction type booked against a time period, with an optional cap. It
 * scales that amount to the part of its period that lies inside a requested range. Equality
 * compares type, period, amount and cap. The hash uses only type and period, which equal objects
 * share.
 */
package app.inventory;

import app.ids.SlotFactory;
import app.ids.Value;
import app.time.DateFieldBase;
import app.util.ArrayUtils;

public final class Allocation implements SlotFactory {
    public static final TypedSerializer typeInfo = new TypedSerializer(3);

    public final DateFieldBase period;

    public final TransactionType type;

    public long amount;

    public long cap;

    public Allocation(TransactionType type, DateFieldBase period) {
        this.type = type;
        this.period = period;
    }

    /**
     * Clamps the period's start and end to the range, divides the overlap by the period length and
     * rounds. Example: amount 300 over a 10-day period with 5 days inside the range gives a factor
     * of 0.5 and a result of 150. The MIN_ERA period always counts in full.
     */
    public final long prorated(DateFieldBase range) {
        double factor;
        if (period == DateFieldBase.MIN_ERA) {
            factor = 1.0;
        } else {
            // share of this period that lies inside the range
            long start = period.startMillis();
            long length = period.lengthMillis();
            long end = start + length;
            long rangeStart = range.startMillis();
            long rangeEnd = range.lengthMillis() + rangeStart;
            if (start < rangeStart)
                start = rangeStart;
            if (end > rangeEnd)
                end = rangeEnd;
            // No overlap, or a zero-length period, gives 0 instead of dividing by a zero length.
            factor = end > start && length > 0 ? (double) (end - start) / length : 0.0;
        }
        return Math.round(amount * factor);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Allocation) {
            Allocation a = (Allocation) obj;
            return type == a.type && ArrayUtils.equalsNullSafe(period, a.period) && amount == a.amount && cap == a.cap;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return type.hashCode() ^ period.hashCode();
    }

    @Override
    public final String toString() {
        return type + "@" + period + ": " + amount + (cap > 0 ? "/" + cap : "");
    }

    @Override
    public final Value id() {
        return new CoinSummaryKey(type, period);
    }
}
