/*
 * Comparable wrapper that serves as a CutEntry's id; all of its behaviour is inherited.
 */
package app.ranges;

import util.compare.AbstractComparableWrapper;

public final class CutBound extends AbstractComparableWrapper {
   public CutBound(Comparable comparable) {
      super(comparable);
   }
}
