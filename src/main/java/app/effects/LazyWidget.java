/*
 * Holds a bitmap and a scale mode and lazily builds a scaled texture from them, counting how many
 * users have called run without a matching pause. Sizes come from the bitmap and drawing uses the
 * texture, so drawExtended draws nothing until run has built it, and nothing after the last pause
 * has released it.
 */
package app.effects;

import app.atlas.SoundGroup;
import app.config.ConfigReport;
import app.editor.ExtendedNode;
import app.graphics.BatchApi;
import app.pixel.Bitmap;
import app.pixel.CanvasBase;
import app.pixel.Rect2;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;

public final class LazyWidget extends CanvasBase
  implements ExtendedNode
{
  public Bitmap model;
  public ScaleMode style;
  public ScaleConfig childComponent;
  public int loadCount;

  // the scaled image is created by the first caller only
  @Override
  public final void run()
  {
    if (this.loadCount == 0)
    {
      Bitmap localBitmap = this.model;
      if (localBitmap != null)
      {
        ScaleMode localScaleMode = this.style;
        if (localScaleMode != null)
        {
          SoundGroup localSoundGroup = ConfigReport.getApp().activeTask;
          this.childComponent = ConfigReport.getApp().createTextureDecoder(localBitmap, localScaleMode, localSoundGroup, true);
        }
      }
    }
    // The count rises even when no texture could be built, so each pause still balances a run;
    // e.g. run, run, pause leaves 1 and keeps the texture, and a second pause reaches 0 and
    // releases it.
    this.loadCount += 1;
  }

  @Override
  public final int getHeight()
  {
    if (this.model != null)
      return this.model.getHeight5();
    return 0;
  }

  @Override
  public final void drawExtended(BatchApi paramBatchApi, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, long paramLong)
  {
    if (this.childComponent != null)
      paramBatchApi.drawTexture(this.childComponent, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8);
  }

  // the scaled image is released by the last caller
  @Override
  public final void pause()
  {
    this.loadCount = (-1 + this.loadCount);
    if (this.loadCount != 0)
      return;
    if (this.childComponent != null)
    {
      this.childComponent.pause();
      this.childComponent = null;
    }
  }

  @Override
  public final int getWidthAt(int paramInt)
  {
    // Both scaled dimensions come from Rect2 using the bitmap's own width and height, and are 0
    // with no bitmap.
    if (this.model != null)
      return Rect2.scaleDimensionOther(paramInt, this.model.getWidth5(), this.model.getHeight5());
    return 0;
  }

  @Override
  public final int getHeightAt(int paramInt)
  {
    if (this.model != null)
      return Rect2.scaleDimension(paramInt, this.model.getWidth5(), this.model.getHeight5());
    return 0;
  }

  @Override
  public final int getWidth()
  {
    if (this.model != null)
      return this.model.getWidth5();
    return 0;
  }
}
