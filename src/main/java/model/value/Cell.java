/*
 * Mutable record of a count, a timestamp, an owner list and a done flag, with no behavior.
 */
package model.value;

import app.animation.TypedCodec;
import app.collect.ObjectList;

public final class Cell {

  public static final TypedCodec TYPE = new TypedCodec(20);

  public int count;
  public long timestamp;
  public ObjectList owner;
  public boolean done;
}
