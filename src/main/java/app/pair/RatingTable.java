/*
 * Keeps RatingEntry rows sorted by month third, oldest first, and answers the rating for any month
 * third, interpolating between neighbouring rows when there is no exact match.
 */
package app.pair;

import app.codec.TypedValueSerializer;
import app.collect.ObjectList;
import app.format.Thousands;

public final class RatingTable {

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b11001);

    /**
     * highEstimate null reads lowValue, true reads highValue and false reads midValue. An empty
     * table, or a query earlier than every row, gives a value built from Rating.DEFAULT_LOW; a
     * query later than every row gives the last row's value.
     */
    public final Thousands valueAt(int year, int month, MonthPart part, Boolean highEstimate) {
        int n;
        int mid;
        byte test1;
        byte test2;
        if (entries.size <= 0) {
            return Thousands.combine(Rating.DEFAULT_LOW);
        }
        int low = 0b0;
        int high = entries.size - 0b1;
        // Binary search on (year, month, part): an entry earlier than the query moves low past
        // mid, otherwise high drops below mid. The unsigned shift keeps the midpoint non-negative
        // even if the sum overflows.
        while (low <= high) {
            mid = low + high >>> 0b1;
            MonthYear monthYear = ((RatingEntry) entries.get(mid)).month;
            if (year == monthYear.year && month == monthYear.month && part == monthYear.part) {
                return highEstimate == null ? Thousands.ofThousands(((RatingEntry) entries.get(mid)).lowValue) : (highEstimate != false ? Thousands.ofThousands(((RatingEntry) entries.get(mid)).highValue) : Thousands.ofThousands(((RatingEntry) entries.get(mid)).midValue));
            }
            if (monthYear.year < year) {
                test1 = 0b1;
                test2 = 0;
            } else if (monthYear.year == year) {
                test1 = monthYear.month < month ? (byte) 0b1 : 0;
                test2 = monthYear.month == month ? (monthYear.part.ordinal() < part.ordinal() ? (byte) 0b1 : 0) : 0;
            } else {
                test1 = 0;
                test2 = 0;
            }
            if (test1 == 0 && test2 == 0) {
                high = mid - 0b1;
                continue;
            }
            low = mid + 0b1;
        }
        // Insertion point of the missing month: interpolate between its neighbours
        n = low;
        if (n <= 0) {
            return Thousands.combine(Rating.DEFAULT_LOW);
        }
        if (n >= entries.size) {
            return highEstimate == null ? Thousands.ofThousands(((RatingEntry) entries.get(entries.size - 0b1)).lowValue) : (highEstimate != false ? Thousands.ofThousands(((RatingEntry) entries.get(entries.size - 0b1)).highValue) : Thousands.ofThousands(((RatingEntry) entries.get(entries.size - 0b1)).midValue));
        }
        RatingEntry monthYear1 = (RatingEntry) entries.get(n - 0b1);
        RatingEntry monthYear2 = (RatingEntry) entries.get(n);
        int startValue = (highEstimate == null ? monthYear1.lowValue : (highEstimate != false ? monthYear1.highValue : monthYear1.midValue)) * 0b1111101000;
        int endValue = (highEstimate == null ? monthYear2.lowValue : (highEstimate != false ? monthYear2.highValue : monthYear2.midValue)) * 0b1111101000;
        // Positions use MonthYear.hashCode's index, and values are scaled by 1000 before
        // straight-line interpolation with truncating integer division. Example: rows at 72720 and
        // 72723 with values 1000 and 1300 give, at 72721, 300000 × 1 / 3 + 1000000 = 1100000.
        int n5 = (year * MonthPart.VALUES.length * 0b1100) + ((month - 0b1) * MonthPart.VALUES.length) + part.ordinal();
        int n6 = (monthYear1.month.year * MonthPart.VALUES.length * 0b1100) + ((monthYear1.month.month - 0b1) * MonthPart.VALUES.length) + monthYear1.month.part.ordinal();
        int n7 = (monthYear2.month.year * MonthPart.VALUES.length * 0b1100) + ((monthYear2.month.month - 0b1) * MonthPart.VALUES.length) + monthYear2.month.part.ordinal();
        int result = (endValue - startValue) * (n5 - n6) / (n7 - n6) + startValue;
        Thousands thousands = new Thousands(0);
        thousands.amount = result;
        return thousands;
    }

    /**
     * Must be sorted in ascending month order for valueAt's search to work.
     */
    public ObjectList entries;
}
