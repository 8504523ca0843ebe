/*
 * A rating held as low and high values with a count and a date; the low value decides the level
 * and the number shown. create starts from DEFAULT_LOW, DEFAULT_HIGH, a zero count and the current
 * time.
 */
package app.pair;

import app.error2.ArenaException;
import app.codec.TypedValueSerializer;
import app.format.Thousands;
import app.time.DateTime;

public final class Rating implements Comparable {

    public static final TypedValueSerializer FACTORY = new TypedValueSerializer(0b11010);

    public static Rating create() {
        Rating rating = new Rating();
        rating.low = Thousands.combine(DEFAULT_LOW);
        rating.high = Thousands.combine(DEFAULT_HIGH);
        rating.count = 0x0;
        rating.date = DateTime.now();
        return rating;
    }

    public long count;
    public DateTime date;
    public Thousands low;
    public Thousands high;
    public static final Thousands DEFAULT_LOW;
    public static final Thousands DEFAULT_HIGH;

    /**
     * A count below 7 leaves the rating UNCLASSIFIED. Otherwise low is tested against each level's
     * half-open range [threshold, next threshold) in turn. A value below LEVEL_0's threshold
     * throws ArenaException, and anything from LEVEL_7's threshold up returns LEVEL_7.
     */
    public final Level level() {
        if (count < 0b111) {
            return Level.UNCLASSIFIED;
        }
        long l = low.value();
        if (l >= Level.LEVEL_0.threshold.value() && l < Level.LEVEL_1.threshold.value()) {
            return Level.LEVEL_0;
        }
        if (l >= Level.LEVEL_1.threshold.value() && l < Level.LEVEL_2.threshold.value()) {
            return Level.LEVEL_1;
        }
        if (l >= Level.LEVEL_2.threshold.value() && l < Level.LEVEL_3.threshold.value()) {
            return Level.LEVEL_2;
        }
        if (l >= Level.LEVEL_3.threshold.value() && l < Level.LEVEL_4.threshold.value()) {
            return Level.LEVEL_3;
        }
        if (l >= Level.LEVEL_4.threshold.value() && l < Level.LEVEL_5.threshold.value()) {
            return Level.LEVEL_4;
        }
        if (l >= Level.LEVEL_5.threshold.value() && l < Level.LEVEL_6.threshold.value()) {
            return Level.LEVEL_5;
        }
        if (l >= Level.LEVEL_6.threshold.value() && l < Level.LEVEL_7.threshold.value()) {
            return Level.LEVEL_6;
        }
        if (l < Level.LEVEL_7.threshold.value()) {
            throw new ArenaException("Rating out of range: " + l, 0);
        }
        return Level.LEVEL_7;
    }

    /**
     * Orders by low descending, then high ascending, then count descending, then the later date
     * first; a null argument puts this rating first. Example: with lows of 1200 and 1000, the 1200
     * rating returns -1.
     */
    @Override
    public final int compareTo(Object o) {
        Rating other = (Rating) o;
        int n = -1;
        if (other != null && low.compareTo(other.low) <= 0) {
            if (low.compareTo(other.low) >= 0) {
                if (high.compareTo(other.high) < 0) {
                    return n;
                }
                if (high.compareTo(other.high) <= 0) {
                    long count = this.count;
                    long otherCount = other.count;
                    if (count > otherCount) {
                        return n;
                    }
                    if (count >= otherCount) {
                        return -date.compareTo(other.date);
                    }
                }
            }
            n = 0b1;
        }
        return n;
    }

    /**
     * A count of zero or less shows dashes. Otherwise low is formatted with argument 0 when bl is
     * true and 3 when it is false, matching the short and dotted dash forms; toString uses the
     * false form.
     */
    public final String label(boolean bl) {
        if (count > 0) {
            return low.format(bl ? 0 : 3);
        }
        return bl ? "−−−" : "−−−.−−−";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Rating)) {
            return false;
        }
        Rating other = (Rating) obj;
        return low.sameAs(other.low) && high.sameAs(other.high) && count == other.count && date.isEqual(other.date);
    }

    @Override
    public final int hashCode() {
        // Uses the fields equals compares except the date, so ratings that differ only in date
        // share a hash.
        return (int) ((low.hashCode() ^ high.hashCode()) + count);
    }

    @Override
    public final String toString() {
        return label(false);
    }

    static {
        // DEFAULT_LOW and DEFAULT_HIGH seed every Rating made by create, and DEFAULT_LOW is also
        // RatingTable's fallback value.
        Thousands.ofThousands(0b1);
        DEFAULT_LOW = Thousands.ofThousands(900);
        Thousands.ofThousands(4900);
        Thousands.ofThousands(0b1);
        DEFAULT_HIGH = Thousands.ofThousands(500);
        Thousands.ofThousands(1000);
    }

}
