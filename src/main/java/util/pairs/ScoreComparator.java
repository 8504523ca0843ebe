/*
 * Orders objects by descending count in a CountMap; keys with no count score 0.
 */
package util.pairs;

import app.collect.CountMap;
import app.ids.IntCode;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
  public final int mode;
  public final CountMap keyer;

  public ScoreComparator(CountMap map, int mode) {
    this.mode = mode;
    keyer = map;
  }

  @Override public final int compare(Object p1, Object p2) {
    // Mode 0 breaks ties by ascending hashCode, so distinct objects with the same count and hash
    // compare as equal.
    if(mode == 0) {
      int count1 = keyer.getOrDefault(p1, 0);
      int count2 = keyer.getOrDefault(p2, 0);
      if(count1 != count2) {
        // Counts 3 and 1 give -1, so 3 sorts first.
        return count1 <= count2 ? 1 : -1;
      }

      int code1 = p1.hashCode();
      int code2 = p2.hashCode();
      if(code1 == code2) {
        return 0;
      }

      return code1 >= code2 ? 1 : -1;
    }

    // Any other mode needs IntCode items and breaks ties by their natural order.
    IntCode left = (IntCode) p1;
    IntCode right = (IntCode) p2;
    int count1 = keyer.getOrDefault(left, 0);
    int count2 = keyer.getOrDefault(right, 0);
    if(count1 > count2) {
      return -1;
    } else if(count1 < count2) {
      return 1;
    } else {
      return left.compareTo(right);
    }
  }
}
