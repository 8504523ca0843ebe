package arena;

import app.codec4.TypeCodec;

/**
 * The resources of one terrain type, as a campaign stores them.
 */
public final class ArenaTurf extends GroundView {
  /** Reads and writes a terrain's resources. */
  public static final TypeCodec EMPTY_TILE = new TypeCodec(15);
}
