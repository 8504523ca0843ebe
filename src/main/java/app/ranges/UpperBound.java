/*
 * Comparable wrapper; EntrySerializer builds it around a pair of a LowerBound and a UserId. Its
 * behaviour is inherited.
 */
package app.ranges;

import util.compare.AbstractComparableWrapper;

public final class UpperBound extends AbstractComparableWrapper {
   public UpperBound(Comparable comparable) {
      super(comparable);
   }
}
