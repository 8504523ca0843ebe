/*
 * Holds a final context and region plus a mutable Rating cache, and each id() call returns a new
 * SlotC built from the context and region.
 */
package app.pair;

import app.account.UserId;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;

public final class SlotFactoryC implements SlotFactory {
  public static final ObjectCodec KIND = new ObjectCodec(3);

  public final SmallInt context;
  public final UserId region;
  public Rating cache;

  public SlotFactoryC(SmallInt context, UserId region) {
    this.context = context;
    this.region = region;
  }

  @Override
  public final Value id() {
    return new SlotC(context, region);
  }
}
