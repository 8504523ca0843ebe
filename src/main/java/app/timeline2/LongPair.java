/*
 * Immutable pair of longs used as a value key. Equality compares both parts, and the hash combines
 * the LongHash values of both. The one-argument constructor sets the second part to 0.
 */
package app.timeline2;

import hashing.LongHash;

public final class LongPair {
    public final long a;
    public final long b;

    public LongPair(long number) {
        this(number, 0L);
    }

    public LongPair(long number1, long number2) {
        this.a = number1;
        this.b = number2;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof LongPair) {
            LongPair eventKey = (LongPair) object;
            if (this.a == eventKey.a && this.b == eventKey.b) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        int i = LongHash.hash(this.a);
        // For the pair (7, 0) this gives 31 * LongHash.hash(7) + LongHash.hash(0), and toString
        // prints 7/0.
        return 31 * i + LongHash.hash(this.b);
    }

    @Override
    public String toString() {
        return this.a + "/" + this.b;
    }
}
