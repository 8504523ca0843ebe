package app.effects;

/**
 * Fixed-size wrapper: overrides the child’s size reporting with explicit
 * width/height values.
 *
 * <p>The child is drawn in whatever region the wrapper is given — this wrapper
 * only changes what {@link app.pixel.Canvas#getWidth()} and
 * {@link app.pixel.Canvas#getHeight()} return to the enclosing layout.
 *
 * @see WrapperNode for the underlying wrapper mechanism
 */
public final class FixedSizeWrapper extends WrapperNode {

  /**
   * Public and mutable, so the reported size can change after construction without redrawing.
   */
  public int fixedWidth, fixedHeight;

  /**
   * Constructs a fixed-size wrapper with explicit bounding dimensions.
   *
   * @param fixedWidth outer bounding width
   * @param fixedHeight outer bounding height
   * @param drawer the {@link app.pixel.Canvas} to wrap
   */
  public FixedSizeWrapper(int fixedWidth, int fixedHeight, app.pixel.Canvas drawer) {
    super.setChild(drawer);
    this.fixedWidth = fixedWidth;
    this.fixedHeight = fixedHeight;
  }

  /** Delegates drawing to the wrapped child. */
  @Override
  public final void drawRegionTimed(app.graphics.BatchApi g, int x, int y, int canvasWidth, int canvasHeight, long dt) {
    // The child gets the region passed in, not the fixed size, so a fixed size only affects
    // layout.
    if (this.child != null)
      this.child.drawRegionTimed(g, x, y, canvasWidth, canvasHeight, dt);
  }

  /**
   * Returns the fixed width set at construction.
   *
   * @return fixedWidth in pixels
   */
  @Override
  public final int getWidth() {
    return this.fixedWidth;
  }

  /**
   * Returns the fixed height set at construction.
   *
   * @return fixedHeight in pixels
   */
  @Override
  public final int getHeight() {
    return this.fixedHeight;
  }

  /**
   * Returns the fixed width, ignoring the scaled-height argument.
   *
   * @param scaledHeight ignored
   * @return fixedWidth
   */
  @Override
  public final int getWidthAt(int scaledHeight) {
    // Fixed values are returned for every scaled query, so the wrapper keeps no aspect ratio.
    return this.fixedWidth;
  }

  /**
   * Returns the fixed height, ignoring the scaled-width argument.
   *
   * @param scaledWidth ignored
   * @return fixedHeight
   */
  @Override
  public final int getHeightAt(int scaledWidth) {
    return this.fixedHeight;
  }
}
