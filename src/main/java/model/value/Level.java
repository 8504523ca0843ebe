/*
 * Three levels; ALL caches values() once, since each values() call copies the array.
 */
package model.value;

public enum Level {
  STAT,
  NORM,
  HIGH;
  public static final Level[] ALL=values();
}
