/*
 * Immutable pair of two objects, possibly null, compared by value.
 */
package util.pairs;

import app.util.ArrayUtils;

public final class Pair {
  public final Object first;
  public final Object second;

  public Pair(Object obj, Object obj2) {
    this.first = obj;
    this.second = obj2;
  }

  /**
   * Equal only to another Pair whose items match in order, with null matching null.
   */
  @Override public final boolean equals(Object obj) {
    if (obj instanceof Pair) {
      Pair store = (Pair) obj;
      boolean ret = ArrayUtils.equalsNullSafe(this.second, store.second);
      if (ret && ArrayUtils.equalsNullSafe(this.first, store.first)) {
        return true;
      }
    }

    return false;
  }

  @Override public final int hashCode() {
    // XOR makes the hash symmetric: (a, b) and (b, a) hash alike but are unequal unless a equals
    // b; null adds 0.
    return 0 ^ (this.second != null ? this.second.hashCode() : 0) ^ (this.first != null ? this.first.hashCode() : 0);
  }
}
