/*
 * A pair of Thousands values ordered by first from largest down, then by second from smallest up.
 * toString shows only first, through the no-argument format.
 */
package app.pair;

import app.format.Thousands;

public final class LinkedPair implements Comparable {
  public Thousands first;
  public Thousands second;

  @Override
  public final int compareTo(Object arg) {
    // Both null and objects of other types give -1, so this pair sorts before them.
    if (arg == null)
      return -1;

    if (arg instanceof LinkedPair) {
      LinkedPair otherPair = (LinkedPair)arg;

      // Example: (7,2) comes before (4,0) because 7 is larger, and (7,2) comes before (7,5)
      // because 2 is smaller.
      if (first.compareTo(otherPair.first) > 0)
        return -1;
      if (first.compareTo(otherPair.first) < 0)
        return 1;
      if (second.compareTo(otherPair.second) < 0)
        return -1;
      if (second.compareTo(otherPair.second) > 0)
        return 1;

      return 0;
    }
    return -1;
  }

  @Override
  public final boolean equals(Object obj) {
    if ((obj == null) || !(obj instanceof LinkedPair))
      return false;
    LinkedPair otherPair = (LinkedPair)obj;
    return first.equals(otherPair.first) && second.equals(otherPair.second);
  }

  @Override
  public final int hashCode() {
    // XOR gives equal pairs the same hash. Both fields must be non-null here, as in equals and
    // compareTo.
    return first.hashCode() ^ second.hashCode();
  }

  @Override
  public final String toString() {
    return first.format();
  }
}
