package app.game.model;

import game.sfx.MultiLayerIcon;

/** Cell-content record holding one {@link MultiLayerIcon} shape,
 *  serialized by {@link TileCodec}. */
public final class ShapeRef {

  /**
   * Null until set; the codec writes it as given.
   */
  public MultiLayerIcon shape;

  /** Creates a record with no shape. */
  public static ShapeRef create() {
    final ShapeRef shRef = new ShapeRef();
    // Set explicitly to null; the default would be the same.
    shRef.shape = null;
    return shRef;
  }

  /** Sets {@code shape}. */
  public final void setShape(MultiLayerIcon shp) {
    this.shape = shp;
  }
}
