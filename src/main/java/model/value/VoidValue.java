/*
 * A bare Value rather than a Variant, with tag zero, that prints as <void>; INSTANCE is a shared
 * instance.
 */
package model.value;

public final class VoidValue extends Value {

  public static final VoidValue INSTANCE = new VoidValue();

  @Override public final byte tag () {
    return 0x00;
  }

  @Override public final String toString () {
    return "<void>";
  }

}
