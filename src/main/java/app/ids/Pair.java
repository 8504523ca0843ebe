/*
 * Immutable holder of two nullable objects, with value equality through ArrayUtils.equalsNullSafe
 * and a hash made by XOR-ing the elements' hashes.
 */
package app.ids;

import app.util.ArrayUtils;

public class Pair {

    public final Object first;
    public final Object second;

    public         Pair(Object obj1, Object obj2) {
        first = obj1;
        second = obj2;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    /* override */ public final boolean equals(Object obj) {
        // The instanceof test lets a ComparablePair equal a plain Pair with equal elements; null
        // fails the test and gives false.
        if (obj instanceof Pair) {
            Pair p = (Pair) obj;
            return ((ArrayUtils.equalsNullSafe(first, p.first))
                            && (ArrayUtils.equalsNullSafe(second, p.second)));
        } else {
            return false;
        }
    }

    /* override */ public final int hashCode() {
        // Null elements hash as 0, and XOR makes (a, b) and (b, a) hash alike, while two equal
        // elements hash to 0.
        return ((first == null) ? 0 : first.hashCode())
                ^
                ((second == null) ? 0 : second.hashCode());
    }

} // class Pair
