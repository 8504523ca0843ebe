/*
 * Wraps a child and reports sizes limited by a configured width and height, used as a cap or as a
 * floor depending on mode8, while drawing passes the given region to the child unchanged. With
 * keepAspect set, the limit on one axis is first shrunk or grown to follow the child's
 * width-to-height ratio. All fields are final, and the child is set only through the superclass in
 * the constructors.
 */
package app.effects;

import app.avatar.TileLayer;
import app.editor.BaseNode;
import app.graphics.BatchApi;
import app.pixel.Canvas;

public final class ScaleLimitWrapper extends WrapperNode
{
  // 0: width and height cap the child's size; otherwise they are its minimum
  public final int mode8;
  public final int width;
  public final int height;
  public final boolean keepAspect;

  @Override
  public final void drawRegionTimed(BatchApi paramBatchApi, int paramInt1, int paramInt2, int paramInt3, int paramInt4, long paramLong)
  {
    // Both modes draw the child in exactly the region given; the limits affect only the reported
    // sizes.
    switch (this.mode8)
    {
    case 0:
    {
      Canvas localCanvas1 = this.child;
      if (localCanvas1 != null)
        localCanvas1.drawRegionTimed(paramBatchApi, paramInt1, paramInt2, paramInt3, paramInt4, paramLong);
      return;
    }
    default:
    {
      Canvas localCanvas2 = this.child;
      if (localCanvas2 != null)
        localCanvas2.drawRegionTimed(paramBatchApi, paramInt1, paramInt2, paramInt3, paramInt4, paramLong);
      return;
    }
    }
  }

  @Override
  public final int getWidthAt(int paramInt)
  {
    int i = this.height;
    boolean bool = this.keepAspect;
    int j = this.width;
    switch (this.mode8)
    {
    case 0:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        // In cap mode the height passed in is limited to the configured height, and the width
        // limit shrinks to width*childWidth/childHeight when the height bound is the tighter one;
        // e.g. 50 by 50 with a 100 by 200 child gives 25. The result is then the smaller of that
        // and the child's width at the capped height.
        if (paramInt > i)
          paramInt = i;
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * k < j * m))
          j = j * k / m;
        int n = localCanvas.getWidthAt(paramInt);
        if (j > n)
          j = n;
      }
      else
      {
        j = 0;
      }
      return j;
    }
    default:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        // In minimum mode the test is reversed and the result is the larger of the adjusted width
        // and the child's width; e.g. 30 by 40 with a 100 by 50 child grows the width to 60. With
        // no child this branch returns the configured width, not 0.
        if ((bool) && (k != 0) && (m != 0) && (i * k > j * m))
          j = j * k / m;
        int n = localCanvas.getWidthAt(paramInt);
        if (j < n)
          j = n;
      }
      return j;
    }
    }
  }

  // the child is fixed by the constructors
  @Override
  public final void setChild(Canvas paramCanvas)
  {
    switch (this.mode8)
    {
    case 0:
      throw null;
    default:
      throw null;
    }
  }

  @Override
  public final int getHeight()
  {
    int i = this.width;
    boolean bool = this.keepAspect;
    int j = this.height;
    switch (this.mode8)
    {
    case 0:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        // The height limit shrinks to height*childHeight/childWidth when the width bound is the
        // tighter one; e.g. 50 by 50 with a 200 by 100 child gives 25.
        if ((bool) && (k != 0) && (m != 0) && (i * m < j * k))
          j = j * m / k;
        int n = localCanvas.getHeight();
        if (j > n)
          j = n;
      }
      else
      {
        j = 0;
      }
      return j;
    }
    default:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * m > j * k))
          j = j * m / k;
        int n = localCanvas.getHeight();
        if (j < n)
          j = n;
      }
      return j;
    }
    }
  }

  @Override
  public final int getHeightAt(int paramInt)
  {
    int i = this.width;
    boolean bool = this.keepAspect;
    int j = this.height;
    switch (this.mode8)
    {
    case 0:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        // Here the argument is a width, so it is capped by the configured width before the child
        // is asked for its height at it.
        if (paramInt > i)
          paramInt = i;
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * m < j * k))
          j = j * m / k;
        int n = localCanvas.getHeightAt(paramInt);
        if (j > n)
          j = n;
      }
      else
      {
        j = 0;
      }
      return j;
    }
    default:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * m > j * k))
          j = j * m / k;
        int n = localCanvas.getHeightAt(paramInt);
        if (j < n)
          j = n;
      }
      return j;
    }
    }
  }

  @Override
  public final int getWidth()
  {
    int i = this.height;
    boolean bool = this.keepAspect;
    int j = this.width;
    switch (this.mode8)
    {
    case 0:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * k < j * m))
          j = j * k / m;
        int n = localCanvas.getWidth();
        if (j > n)
          j = n;
      }
      else
      {
        j = 0;
      }
      return j;
    }
    default:
    {
      Canvas localCanvas = this.child;
      if (localCanvas != null)
      {
        int k = localCanvas.getWidth();
        int m = localCanvas.getHeight();
        if ((bool) && (k != 0) && (m != 0) && (i * k > j * m))
          j = j * k / m;
        int n = localCanvas.getWidth();
        if (j < n)
          j = n;
      }
      return j;
    }
    }
  }

  public ScaleLimitWrapper(TileLayer paramTileLayer)
  {
    this.mode8 = 0;
    // This calls the superclass setChild because the override in this class always throws.
    super.setChild(paramTileLayer);
    this.width = 50;
    this.height = 50;
    this.keepAspect = true;
  }

  public ScaleLimitWrapper(BaseNode paramBaseNode, int paramInt1, int paramInt2)
  {
    this.mode8 = 1;
    super.setChild(paramBaseNode);
    this.width = paramInt1;
    this.height = paramInt2;
    this.keepAspect = true;
  }
}
