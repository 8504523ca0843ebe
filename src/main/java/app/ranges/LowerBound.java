/*
 * Comparable wrapper that keys RecordEntry objects and the first half of UpperBound pairs; its
 * behaviour is inherited.
 */
package app.ranges;

import util.compare.AbstractComparableWrapper;

public final class LowerBound extends AbstractComparableWrapper {
   public LowerBound(Comparable comparable) {
      super(comparable);
   }
}
