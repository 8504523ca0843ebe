/*
 * Holds a final context and region and returns a new SlotA key built from them on each id() call.
 * The mutable lastUpdate and state fields and the static CAPACITY serializer are not used here.
 */
package app.pair;

import app.account.UserId;
import app.codec.TypedValueSerializer;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.time.DateTime;

public final class SlotFactoryA implements SlotFactory {
  public static final TypedValueSerializer CAPACITY = new TypedValueSerializer(29);

  public final SmallInt context;
  public final UserId region;
  public long lastUpdate;
  public DateTime state;

  public SlotFactoryA(SmallInt context, UserId region) {
    this.context = context;
    this.region = region;
  }

  @Override
  public final Value id() {
    return new SlotA(context, region);
  }
}
