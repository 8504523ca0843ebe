/*
 * Draws a single child inside a region at a chosen horizontal and vertical placement, and
 * otherwise reports the child's own sizes. The horizontal pass runs first and fixes the drawn
 * width, because the vertical pass asks the child for its height at that width. The resulting box
 * is then handed to the child's own drawRegionTimed.
 */
package app.effects;

import app.error2.ArenaException;
import app.graphics.BatchApi;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.pixel.Canvas;
import app.math.MathUtil;

public class AlignedWrapper extends WrapperNode
{
  public final HorizontalFit horizontal;
  public final VerticalFit vertical;

  @Override
  public void drawRegionTimed(BatchApi paramBatchApi, int paramInt1, int paramInt2, int paramInt3, int paramInt4, long paramLong)
  {
    Canvas localCanvas = this.child;
    if (localCanvas == null)
      return;
    int i;
    int j;
    // Ordinals 0, 1 and 2 start from the width MathUtil.fit derives from the region width, the
    // child's natural width and its width at the region height. They then place that width at x,
    // centred, or flush with the right edge; e.g. region x 10, width 100 and a fitted width of 40
    // give x 10, 40 or 70.
    switch (this.horizontal.ordinal())
    {
    case 0:
      j = MathUtil.fit(paramInt3, localCanvas.getWidth(), localCanvas.getWidthAt(paramInt4));
      i = paramInt1;
      break;
    case 1:
      j = MathUtil.fit(paramInt3, localCanvas.getWidth(), localCanvas.getWidthAt(paramInt4));
      i = (paramInt3 - j) / 2 + paramInt1;
      break;
    case 2:
      j = MathUtil.fit(paramInt3, localCanvas.getWidth(), localCanvas.getWidthAt(paramInt4));
      i = paramInt3 - j + paramInt1;
      break;
    case 3:
      // fills the whole width
      j = paramInt3;
      i = paramInt1;
      break;
    default:
      throw new ArenaException("Placement not implemented: " + this.horizontal, 0);
    }
    int k;
    int m;
    // Height is the child's height at the chosen width, never above the region height; e.g. a
    // region height of 80 and a child height of 120 at that width give 80, so all three placements
    // start at the region's top.
    switch (this.vertical.ordinal())
    {
    case 0:
      m = localCanvas.getHeightAt(j);
      if (m > paramInt4)
        m = paramInt4;
      k = paramInt2;
      break;
    case 1:
      m = localCanvas.getHeightAt(j);
      if (m > paramInt4)
        m = paramInt4;
      k = (paramInt4 - m) / 2 + paramInt2;
      break;
    case 2:
      m = localCanvas.getHeightAt(j);
      if (m > paramInt4)
        m = paramInt4;
      k = paramInt4 - m + paramInt2;
      break;
    case 3:
      // fills the whole height
      m = paramInt4;
      k = paramInt2;
      break;
    default:
      throw new ArenaException("Placement not implemented: " + this.vertical, 0);
    }
    localCanvas.drawRegionTimed(paramBatchApi, i, k, j, m, paramLong);
  }

  @Override
  public final int getWidthAt(int paramInt)
  {
    if (this.child != null)
      return this.child.getWidthAt(paramInt);
    return 0;
  }

  @Override
  public final int getWidth()
  {
    if (this.child != null)
      return this.child.getWidth();
    return 0;
  }

  @Override
  public final int getHeight()
  {
    if (this.child != null)
      return this.child.getHeight();
    return 0;
  }

  @Override
  public final int getHeightAt(int paramInt)
  {
    if (this.child != null)
      return this.child.getHeightAt(paramInt);
    return 0;
  }

  public AlignedWrapper(Canvas paramCanvas)
  {
    this(paramCanvas, HorizontalFit.CENTER, VerticalFit.MIDDLE);
  }

  public AlignedWrapper(Canvas paramCanvas, HorizontalFit paramHorizontalFit, VerticalFit paramVerticalFit)
  {
    super.setChild(paramCanvas);
    this.horizontal = paramHorizontalFit;
    this.vertical = paramVerticalFit;
  }
}
