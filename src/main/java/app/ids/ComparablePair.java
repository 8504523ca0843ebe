/*
 * Adds lexicographic ordering to Pair: by the first element, then by the second, with a null
 * element ordering after a non-null one. Elements are cast to Comparable when compared, so an
 * element that does not implement it throws ClassCastException.
 */
package app.ids;

public final class ComparablePair extends Pair implements Comparable<Object> {

    public         ComparablePair(Object obj1, Object obj2) {
        super(obj1, obj2);
    }

    /* override */ public final int compareTo(Object obj) {
        if (obj != null) {
            if (obj instanceof ComparablePair) {
                ComparablePair pair = (ComparablePair) obj;

                if (first == null) {
                    if (pair.first == null) {
                        // Both firsts are null, so the seconds decide, e.g. (null, null) against
                        // (null, "a") returns 1 because the null second orders last.
                        return (second == null) ? ((pair.second == null) ? 0 : 1) :
                                ((pair.second == null) ? -1 :
                                (((Comparable)second).compareTo(pair.second)));

                    } else {
                        // A null first orders after any non-null first.
                        return 1;
                    }
                } else {
                    if (pair.first == null) {
                        // A non-null first orders before the other pair's null first.
                        return -1;

                    } else {
                        // The first element's own compareTo decides unless it reports a tie.
                        int compare1st = ((Comparable)first).compareTo(pair.first);
                        if (compare1st == 0) {
                            // Compare the second one.
                            return (second == null) ? ((pair.second == null) ? 0 : 1) :
                                    ((pair.second == null) ? -1 : (((Comparable)second).compareTo(pair.second)));

                        } else {
                            return compare1st;
                        }
                    }
                }

            } else {
                // Any non-pair object counts as larger than this one.
                return -1;
            }
        } else {
            return -1;
        }
    }

}
