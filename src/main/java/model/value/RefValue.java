/*
 * A Variant whose only typed data is a user reference held in ref; the other three typed getters
 * return null.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class RefValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(17);

  //Reference value
  public UserId ref;

  @Override public final byte tag () {
    return 0x21;
  }

  @Override public final PictBase getObject () {
    return null;
  }

  @Override public final String getString () {
    return null;
  }

  @Override public final Sound2 getList () {
    return null;
  }

  /**
   * Returns ref, not the inherited payload field, even though both are UserId.
   */
  @Override public final UserId getRef () {
    return ref;
  }

}
