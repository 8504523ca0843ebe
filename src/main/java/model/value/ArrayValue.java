/*
 * A Variant whose only typed data is a list: getList returns the list field, and the other three
 * typed getters return null.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class ArrayValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(19);

  //List value.
  public Sound2 list;

  @Override public final byte tag () {
    return 0x31;
  }

  @Override public final PictBase getObject () {
    return null;
  }

  @Override public final String getString () {
    return null;
  }

  /**
   * Returns the public field as is, so it is null until assigned.
   */
  @Override public final Sound2 getList () {
    return list;
  }

  @Override public final UserId getRef () {
    return null;
  }

}
