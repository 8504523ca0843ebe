package app.codec;

/**
 * Levels a unit runs on or a bay carries: naval, ground, amphibious (both) and air.
 */
public enum Levels
{
  SEA,
  GND,
  ALL,
  AIR;

  public final static TypedValueSerializer CODEC=new TypedValueSerializer(2);
  public final static Levels[] VALUES=values();

  /** The index of the level (the ordinal). */
  public final int index=ordinal();
}
