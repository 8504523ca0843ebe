package app.effects;

import app.graphics.BatchApi;
import app.pixel.Canvas;

/**
 * Draws its child inside a batch group identified by getIndex.
 */
public class IndexedWrapper extends WrapperNode
{
  public int index;

  @Override
  public void drawRegionTimed(BatchApi paramBatchApi, int paramInt1, int paramInt2, int paramInt3, int paramInt4, long paramLong)
  {
    // With no child nothing is drawn and no colour is pushed.
    if (this.child != null)
    {
      // The push and pop bracket only the child's drawing, so everything it draws is tinted by
      // this colour.
      paramBatchApi.pushColor(getIndex());
      this.child.drawRegionTimed(paramBatchApi, paramInt1, paramInt2, paramInt3, paramInt4, paramLong);
      paramBatchApi.popColor();
      return;
    }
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

  /**
   * Subclasses may override this to choose the group at draw time rather than use the stored
   * index.
   */
  public int getIndex()
  {
    return this.index;
  }

  public IndexedWrapper(int paramInt, Canvas paramCanvas)
  {
    super.setChild(paramCanvas);
    this.index = paramInt;
  }
}
