/*
 * A pair of Thousands values ordered by first from largest down, then by second from smallest up;
 * equality and hashing use both fields.
 */
package app.pair;

import app.format.Thousands;

public final class BoundPair implements Comparable {
  public Thousands first;
  public Thousands second;

  @Override
  public final int compareTo(Object arg) {
    // Both null and objects of other types give -1, so this pair sorts before them.
    if (arg == null)
      return -1;

    if (arg instanceof BoundPair) {
      BoundPair otherPair = (BoundPair)arg;

      // Example: (5,1) comes before (3,9) because 5 is larger, and (5,1) comes before (5,2)
      // because 1 is smaller.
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
    if ((obj == null) || !(obj instanceof BoundPair))
      return false;
    BoundPair otherPair = (BoundPair)obj;
    return (first.equals(otherPair.first) && second.equals(otherPair.second));
  }

  @Override
  public final int hashCode() {
    // XOR gives equal pairs the same hash. Both fields must be non-null here, as in equals and
    // compareTo.
    return first.hashCode() ^ second.hashCode();
  }

  @Override
  public final String toString() {
    return first.format(3);
  }
}
