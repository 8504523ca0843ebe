package model.value;

import app.animation.TypedCodec;

public abstract class Value {

  public static final TypedCodec CODEC = new TypedCodec(12);

  //Returns one of predefined constants indicating its type.
  public abstract byte tag();
}
