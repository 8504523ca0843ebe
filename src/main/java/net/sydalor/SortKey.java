/*
 * Three search sort orders; VALUES caches values() once.
 */
package net.sydalor;

import app.animation.TypedCodec;

public enum SortKey {
  TIME,
  NAME,
  SIZE;

  public static final TypedCodec TYPE = new TypedCodec(22);
  public static final SortKey[] VALUES = values();
}
