/*
 * A comparable key wrapping a ComparablePair of context and region, with a static ObjectCodec KIND
 * created from 0.
 */
package app.pair;

import app.account.UserId;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import util.compare.AbstractComparableWrapper;

public final class SlotA extends AbstractComparableWrapper {
  public static final ObjectCodec KIND = new ObjectCodec(0);

  public SlotA(SmallInt context, UserId region) {
    super(new ComparablePair(context, region));
  }
}
