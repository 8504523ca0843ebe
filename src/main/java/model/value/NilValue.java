/*
 * A Variant with no typed data: all four typed getters return null, leaving only the inherited
 * level, payload, name and text fields to carry content.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class NilValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(13);

  @Override public final byte tag () {
    return 0x10;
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

  @Override public final UserId getRef () {
    return null;
  }

}
