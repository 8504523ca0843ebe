/*
 * A Variant with no typed data of its own: all four typed getters return null, so its content
 * lives only in the inherited level, payload, name and text fields.
 */
package model.value;

import app.account.UserId;
import app.animation.TypedCodec;
import app.film.PictBase;
import app.film.Sound2;

public final class ListValue extends Variant {

  public static final TypedCodec TYPE = new TypedCodec(15);

  // Creates a value with the given level, payload, name and text.
  public static ListValue of (Level level, UserId payload, String name, String text) {
    // Each call returns a new instance; toString then prints, for example, "a: b" for name "a" and
    // text "b".
    ListValue result = new ListValue();
    result.level = level;
    result.payload = payload;
    result.name = name;
    result.text = text;
    return result;
  }

  @Override public final byte tag () {
    return 0x20;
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
