/*
 * A Variant whose only typed data is a PictBase: getObject returns the object field, and the other
 * three typed getters return null.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class ObjectValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(18);

  //Object value
  public PictBase object;

  @Override public final byte tag () {
    return 0x30;
  }

  /**
   * Null until the object field is assigned.
   */
  @Override public final PictBase getObject () {
    return object;
  }

  @Override public final String getString () {
    return null;
  }

  @Override public final Sound2 getList () {
    return null;
  }

  @Override public final UserId getRef () {
    return null;
  }

}
