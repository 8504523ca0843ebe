package app.effects;

import app.editor.BaseNode;

/**
 * Nine-slice frame: splits a source region of an {@link app.pixel.ExtendedCanvas} into a
 * 3×3 grid and draws the eight border cells into the target region. The centre cell is
 * not drawn.
 *
 * <p>Corner cells are drawn once. Edge cells are either stretched over their target
 * area or, when tiled, repeated at source size and clipped at the far edges.
 */
public final class NineSliceFrame extends BaseNode {

  // <editor-fold defaultstate="collapsed" desc="fields">
  public final app.pixel.ExtendedCanvas drawer;
  public final int leftEdge;
  public final int innerLeft;
  public final int innerRight;
  public final int outerRight;
  public final int innerTop;
  public final int innerBottom;
  public final int outerBottom;
  public final int sourceHeight;
  public final boolean tiled;
  public final int leftWidth;
  public final int rightWidth;
  public final int middleHeight;
  public final int bottomHeight;
  // </editor-fold>

  /**
   * Forwards to the drawer.
   */
  @Override
  public final void run() {
    this.drawer.run();
  }

  /**
   * Forwards to the drawer.
   */
  @Override
  public final void pause() {
    this.drawer.pause();
  }

  /**
   * Constructs a nine-slice frame.
   *
   * @param drawer the {@link app.pixel.ExtendedCanvas} to slice
   * @param left the source X of the left edge
   * @param left1 the source X where the left column ends
   * @param right the source X where the right column starts
   * @param outerRight the source X of the right edge
   * @param top the source Y of the top edge
   * @param bottom the source Y where the top row ends
   * @param outerBottom the source Y where the bottom row starts
   * @param sourceHeight the source Y of the bottom edge
   * @param tiled if {@code true}, edge cells tile instead of stretch
   */
  public NineSliceFrame(app.pixel.ExtendedCanvas drawer,
                        int left, int left1, int right, int outerRight,
                        int top, int bottom, int outerBottom,
                        int sourceHeight, boolean tiled) {
    this.drawer = drawer;
    this.leftEdge = left;
    this.innerLeft = left1;
    this.innerRight = right;
    this.outerRight = outerRight;
    this.innerTop = top;
    this.innerBottom = bottom;
    this.outerBottom = outerBottom;
    this.sourceHeight = sourceHeight;
    this.tiled = tiled;
    this.leftWidth    = left1 - left;
    this.rightWidth   = outerRight - right;
    this.middleHeight = bottom - top;
    this.bottomHeight = sourceHeight - outerBottom;
  }

  /**
   * {@inheritDoc}
   *
   * <p>The left/right columns and top/bottom rows keep their source size; the middle
   * column and row take the remaining space.
   *
   * @param g {@link app.graphics.BatchApi} to render with
   * @param x render X
   * @param y render Y
   * @param canvasWidth destination width
   * @param canvasHeight destination height
   * @param dt time value passed on to the drawer
   */
  @Override
  public final void drawRegionTimed(app.graphics.BatchApi g, int x, int y,
                                    int canvasWidth, int canvasHeight, long dt) {
    // Middle column and row absorb whatever the fixed border strips leave; e.g. canvasWidth 100
    // with leftWidth 10 and rightWidth 12 gives destMiddleW 78. A target smaller than the borders
    // makes these negative, so the right column and bottom row then overlap the left and top ones.
    int destMiddleW = canvasWidth  - leftWidth - rightWidth;
    int destMiddleH = canvasHeight - middleHeight - bottomHeight;
    // The right column starts where the middle column ends, so it always ends at x + canvasWidth;
    // the bottom row likewise ends at y + canvasHeight.
    int rightColX = x + leftWidth + destMiddleW;
    int bottomRowY = y + middleHeight + destMiddleH;

    // Shared by all tiled loops; cellW and cellH are the clipped size of the current tile and are
    // used both as destination and source size, so partial tiles are cut rather than squashed.
    int cellW, cellH, ox, oy;

    // Top-left
    drawer.drawExtended(g, x, y, leftWidth, middleHeight,
        leftEdge, innerTop, innerLeft - leftEdge, innerBottom - innerTop, dt);

    // Top-middle
    if (tiled) {
      // Tile size is the source middle cell; a zero width or height here would make the loop step
      // by 0 and never end, so the source grid must have a non-empty middle column and top row
      // when tiled.
      int tw = innerRight - innerLeft, th = innerBottom - innerTop;
      // Rows run from the top edge down to the bottom of the top strip; the last row is shortened
      // by cellH.
      for (oy = y; oy < y + middleHeight; oy += th) {
        for (ox = x + leftWidth; ox < rightColX; ox += tw) {
          // e.g. tw 16 with 40 px left before rightColX gives tiles of 16, 16 and 8.
          cellW = Math.min(tw, rightColX - ox);
          cellH = Math.min(th, (y + middleHeight) - oy);
          drawer.drawExtended(g, ox, oy, cellW, cellH, innerLeft, innerTop, cellW, cellH, dt);
        }
      }
    } else {
      drawer.drawExtended(g, x + leftWidth, y, destMiddleW, middleHeight,
          innerLeft, innerTop, innerRight - innerLeft, innerBottom - innerTop, dt);
    }

    // Top-right
    drawer.drawExtended(g, rightColX, y, rightWidth, middleHeight,
        innerRight, innerTop, outerRight - innerRight, innerBottom - innerTop, dt);

    // Middle-left
    if (tiled) {
      // The left column's tiles use the source left column width and the source middle row height;
      // both must be positive when tiled or the loop does not advance.
      int tw = innerLeft - leftEdge, th = outerBottom - innerBottom;
      for (oy = y + middleHeight; oy < bottomRowY; oy += th) {
        for (ox = x; ox < x + leftWidth; ox += tw) {
          cellW = Math.min(tw, (x + leftWidth) - ox);
          cellH = Math.min(th, bottomRowY - oy);
          drawer.drawExtended(g, ox, oy, cellW, cellH, leftEdge, innerBottom, cellW, cellH, dt);
        }
      }
    } else {
      drawer.drawExtended(g, x, y + middleHeight, leftWidth, destMiddleH,
          leftEdge, innerBottom, innerLeft - leftEdge, outerBottom - innerBottom, dt);
    }

    // Middle-right
    if (tiled) {
      int tw = outerRight - innerRight, th = outerBottom - innerBottom;
      for (oy = y + middleHeight; oy < bottomRowY; oy += th) {
        // Stops at the outer right edge of the target, which equals rightColX + rightWidth.
        for (ox = rightColX; ox < x + canvasWidth; ox += tw) {
          cellW = Math.min(tw, (x + canvasWidth) - ox);
          cellH = Math.min(th, bottomRowY - oy);
          drawer.drawExtended(g, ox, oy, cellW, cellH, innerRight, innerBottom, cellW, cellH, dt);
        }
      }
    } else {
      drawer.drawExtended(g, rightColX, y + middleHeight, rightWidth, destMiddleH,
          innerRight, innerBottom, outerRight - innerRight, outerBottom - innerBottom, dt);
    }

    // Bottom-left
    drawer.drawExtended(g, x, bottomRowY, leftWidth, bottomHeight,
        leftEdge, outerBottom, innerLeft - leftEdge, sourceHeight - outerBottom, dt);

    // Bottom-middle
    if (tiled) {
      // Tile height is the bottom strip height, which is also the full row height, so the outer
      // loop normally runs once.
      int tw = innerRight - innerLeft, th = sourceHeight - outerBottom;
      for (oy = bottomRowY; oy < bottomRowY + bottomHeight; oy += th) {
        for (ox = x + leftWidth; ox < rightColX; ox += tw) {
          cellW = Math.min(tw, rightColX - ox);
          cellH = Math.min(th, (bottomRowY + bottomHeight) - oy);
          drawer.drawExtended(g, ox, oy, cellW, cellH, innerLeft, outerBottom, cellW, cellH, dt);
        }
      }
    } else {
      drawer.drawExtended(g, x + leftWidth, bottomRowY, destMiddleW, bottomHeight,
          innerLeft, outerBottom, innerRight - innerLeft, sourceHeight - outerBottom, dt);
    }

    // Bottom-right
    drawer.drawExtended(g, rightColX, bottomRowY, rightWidth, bottomHeight,
        innerRight, outerBottom, outerRight - innerRight, sourceHeight - outerBottom, dt);
  }

  /**
   * {@inheritDoc} <p>Cumulative row height of top + bottom strips.
   */
  @Override
  public final int getHeight() {
    // Minimum size is just the two fixed rows; the middle row contributes nothing since it can
    // shrink to zero.
    return this.middleHeight + this.bottomHeight;
  }

  /**
   * {@inheritDoc} <p>Cumulative column width of left + right strips.
   */
  @Override
  public final int getWidth() {
    // Minimum width is the left plus right columns; the middle column only fills leftover space.
    return this.leftWidth + this.rightWidth;
  }

}
