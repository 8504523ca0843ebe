package app.codec;

/**
 * Levels a unit runs on or a bay carries: naval, ground, amphibious (both) and air.
 */
public enum Levels
{
  SEA(0xFF3F7FFF, false),
  GND(0xFF7FBF3F, true),
  ALL(0xFF3FBFBF, true),
  AIR(0xFFDFDFFF, false);

  public final static TypedValueSerializer CODEC=new TypedValueSerializer(2);
  public final static Levels[] VALUES=values();

  /** The index of the level (the ordinal). */
  public final int index=ordinal();

  /** The ARGB color that marks a squad locked to this level. */
  public final int color;

  /** Ground-bound levels (ground and amphibious): the AI may queue three times as many of these. */
  public final boolean heavy;

  Levels(int color, boolean heavy)
  {
    this.color=color;
    this.heavy=heavy;
  }
}
