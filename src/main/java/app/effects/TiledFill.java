package app.effects;

import app.editor.BaseNode;

/**
 * Tiling fill: repeats one source tile of an {@link app.pixel.ExtendedCanvas} across the
 * target region, clipping partial tiles at the right and bottom edges.
 */
public final class TiledFill extends BaseNode {

  /**
   * Not final: the child can be swapped, and the constructor's pause/run balancing is written to
   * keep the child's run count matching refCount.
   */
  public app.pixel.ExtendedCanvas child;
  public final int originX, originY, stepX, stepY;
  // number of run() calls not yet balanced by pause()
  public int refCount = 0;

  /**
   * Constructs a tiled fill.
   *
   * @param originX source X of the tile
   * @param originY source Y of the tile
   * @param stepX tile width in pixels
   * @param stepY tile height in pixels
   * @param drawer the {@link app.pixel.ExtendedCanvas} to tile
   */
  public TiledFill(int originX, int originY,
                   int stepX, int stepY,
                   app.pixel.ExtendedCanvas drawer) {
    // conditional detach + attach;
    if( child != null )
      for( int i = 0; i < refCount; i++ )
        child.pause();
    this.child = drawer;
    this.originX = originX;
    this.originY = originY;
    this.stepX = stepX;
    this.stepY = stepY;
    if( child != null )
      for( int i = 0; i < refCount; i++ )
        child.run();
  }

  @Override
  public final void run() {
    // Counted even without a child so the balance stays correct if a child is attached later.
    refCount++;
    if( child != null )
      child.run();
  }
  
  @Override
  public final void pause() {
    // May go negative if pause() is called more often than run(); nothing here prevents it.
    refCount--;
    if( child != null )
      child.pause();
  }

  /**
   * {@inheritDoc} <p>Tiles the child {@link app.pixel.ExtendedCanvas} horizontally
   * and vertically at {@code stepX}/{@code stepY} intervals, clipping partial
   * tiles at the right/bottom edges of the bounding rectangle. Negative sizes are
   * mirrored to positive ones and a zero tile size counts as 1.
   *
   * @param g {@link app.graphics.BatchApi} to render with
   * @param x render X — left edge of the tiling area
   * @param y render Y — top edge of the tiling area
   * @param canvasWidth width of the tiling area
   * @param canvasHeight height of the tiling area
   * @param dt time value passed on to the child
   */
  @Override
  public final void drawRegionTimed(app.graphics.BatchApi g, int x, int y, int canvasWidth, int canvasHeight, long dt) {
    if( child == null ) 
      return;
    int ox = originX, oy = originY;
    int tw = stepX, th = stepY;
    // A negative step means the tile extends left of originX, so the origin moves left by its size
    // and the width becomes positive; e.g. originX 20, stepX -8 reads source X 12 to 20.
    if( tw < 0 ) {
      ox += tw;
      tw = -tw;
    }
    if( th < 0 ) {
      oy += th;
      th = -th;
    }
    // A zero step would keep the loops from advancing; 1 px tiles keep them finite.
    if( tw == 0 )
      tw = 1;
    if( th == 0 )
      th = 1;
    // A negative region is flipped to start at x + canvasWidth, so the same area is tiled left to
    // right.
    if( canvasWidth < 0 ) {
      x += canvasWidth;
      canvasWidth = -canvasWidth;
    }
    if( canvasHeight < 0 ) {
      y += canvasHeight;
      canvasHeight = -canvasHeight;
    }
    int posRight = x + canvasWidth, posBottom = y + canvasHeight;
    for( int posY = y ; posY < posBottom; posY += th )
      for( int posX = x ; posX < posRight; posX += tw ) {
        // Last column and row are clipped to what remains, and the source is cut to the same size
        // rather than scaled.
        int cw = posRight - posX;
        if( cw >= tw )
          cw = tw;
        int ch = posBottom - posY;
        if( ch >= th )
          ch = th;
        child.drawExtended(g, posX, posY, cw, ch, ox, oy, cw, ch, dt);
      }
  }

  /**
   * Width is not applicable for tiled fills; returns 0.
   *
   * @return 0
   */
  @Override
  public final int getWidth() {
    // Reports no natural size, so layouts must give the fill its area explicitly.
    return 0;
  }

  /**
   * Height is not applicable for tiled fills; returns 0.
   *
   * @return 0
   */
  @Override
  public final int getHeight() {
    return 0;
  }

  /**
   * Scaled width is not applicable for tiled fills; returns 0.
   *
   * @param scaledHeight ignored
   * @return 0
   */
  @Override
  public final int getWidthAt(int scaledHeight) {
    return 0;
  }

  /**
   * Scaled height is not applicable for tiled fills; returns 0.
   *
   * @param scaledWidth ignored
   * @return 0
   */
  @Override
  public final int getHeightAt(int scaledWidth) {
    return 0;
  }
}
