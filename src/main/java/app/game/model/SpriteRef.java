package app.game.model;

import game.sfx.MultiLayerIcon;

/** Cell-content record holding one {@link MultiLayerIcon} shape,
 *  serialized by {@link TileCodec}. */
public final class SpriteRef {

  /**
   * Null until set; the codec writes it as given.
   */
  public MultiLayerIcon shape;

  /** Creates a record with no shape. */
  public static SpriteRef create() {
    final SpriteRef spRef = new SpriteRef();
    // Set explicitly to null; the default would be the same.
    spRef.shape = null;
    return spRef;
  }

  /** Sets {@code shape}. */
  public final void setShape(MultiLayerIcon shp) {
    this.shape = shp;
  }
}
