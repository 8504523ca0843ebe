package app.codec;

/**
 * Levels a unit runs on or a bay carries: naval, ground, amphibious (both) and air.
 */
public enum Levels
{
  SEA(0xFF3F7FFF),
  GND(0xFF7FBF3F),
  ALL(0xFF3FBFBF),
  AIR(0xFFDFDFFF);

  public final static TypedValueSerializer CODEC=new TypedValueSerializer(2);
  public final static Levels[] VALUES=values();

  /** The index of the level (the ordinal). */
  public final int index=ordinal();

  /** The ARGB color that marks a squad locked to this level. */
  public final int color;

  Levels(int color)
  {
    this.color=color;
  }
}
