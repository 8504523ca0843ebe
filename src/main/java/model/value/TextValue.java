/*
 * A Variant whose only typed data is a string; the other three typed getters return null.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class TextValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(16);

  //String value
  public String text5;

  @Override public final byte tag () {
    return 0x22;
  }

  @Override public final PictBase getObject () {
    return null;
  }

  /**
   * Returns text5, not the inherited text field that toString prints.
   */
  @Override public final String getString () {
    return text5;
  }

  @Override public final Sound2 getList () {
    return null;
  }

  @Override public final UserId getRef () {
    return null;
  }

}
