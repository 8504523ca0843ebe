/*
 * A comparable key wrapping a ComparablePair of context and region, with a static ObjectCodec KIND
 * created from 2.
 */
package app.pair;

import app.account.UserId;
import app.ids.ComparablePair;
import app.ids.SmallInt;
import util.compare.AbstractComparableWrapper;

public final class SlotB extends AbstractComparableWrapper {
  public static final ObjectCodec KIND = new ObjectCodec(2);

  public SlotB(SmallInt context, UserId region) {
    super(new ComparablePair(context, region));
  }
}
