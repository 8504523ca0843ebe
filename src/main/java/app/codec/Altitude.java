package app.codec;

import app.collect.SerialCodec;

/**
 * Altitudes a unit moves and fights at: below the surface, level and air. The height is a Z
 * coordinate in {@link Vec3i} units, where 1024 is one tile.
 */
public enum Altitude
{
  SUB("Sub", -512),
  LVL("Lvl", 0),
  AIR("Air", 1024);

  public final static SerialCodec CODEC=new SerialCodec(15);
  public final static Altitude[] VALUES=values();
  /** All altitudes, in slot order. */
  public final static Altitude[] ALL=VALUES;
  /** One weapon slot per altitude, in slot order. */
  public final static Altitude[] SLOTS=VALUES;

  /** Positive heights below this count as lifted ground level, not above ground. */
  public final static int ABOVE_MIN=256;
  /** Icons above this height start to fade out. */
  public final static int FADE_START=2048;
  /** Icons at this height are fully faded out. */
  public final static int FADE_END=4096;
  /** Pieces at or above this height are out of reach. */
  public final static int CEILING=FADE_END;

  /** The slot index (the ordinal). */
  public final int index;
  public final int id;
  /** The bit number of the altitude in weapon masks (the ordinal). */
  public final int bit;

  public final String label;

  /** The Z coordinate of the altitude; value, level, rank, code, depth and range hold the same. */
  public final int height;
  public final int value;
  public final int level;
  public final int rank;
  public final int code;
  public final int depth;
  public final int range;

  private Altitude(String labelVal, int heightVal)
  {
    this.index=ordinal();
    this.id=index;
    this.bit=index;
    this.label=labelVal;
    this.height=heightVal;
    this.value=heightVal;
    this.level=heightVal;
    this.rank=heightVal;
    this.code=heightVal;
    this.depth=heightVal;
    this.range=heightVal;
  }

  /** All altitudes, in slot order. */
  public static Altitude[] all()
  {
    return VALUES;
  }

  /**
   * Whether a Z coordinate lies at this altitude: zero is level, negative is SUB and positive is
   * AIR.
   */
  public boolean contains(int z)
  {
    return this==(z==0 ? LVL : z<0 ? SUB : AIR);
  }

  public String toString()
  {
    return label;
  }
}
