/*
 * Holds a rectangle of a GL texture with a reference count. run takes a reference; release and
 * pause each give one back. releaseRef disposes the texture when the count reaches zero. pageX,
 * pageY and texture stay mutable so a repacked atlas can move the region onto a new page, while
 * its size is fixed.
 */
package app.atlas;

import app.graphics.BatchApi;
import app.pixel.CanvasBase;
import app.pixel.Rect2;
import app.scale.ScaleConfig;

public class ManagedRegion extends app.region.TextureRegion implements ScaleConfig {
   public final int regionHeight;
   public GlTexture texture;
   public final int regionWidth;
   public int refCount;
   public int pageY;
   public int pageX;

   public ManagedRegion(GlTexture texture, int pageX, int pageY, int regionWidth, int regionHeight) {
      super(regionWidth, regionHeight);
      this.texture = texture;
      this.pageX = pageX;
      this.pageY = pageY;
      this.regionWidth = regionWidth;
      this.regionHeight = regionHeight;
      // The creator owns the first reference, and each run adds one.
      this.refCount = 1;
   }

   @Override
   public final void run() {
      ++this.refCount;
   }

   @Override
   public final void drawExtended(BatchApi batch, int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, long frame) {
      batch.drawTexture(this, x, y, width, height, srcX, srcY, srcWidth, srcHeight);
   }

   @Override
   public void release() {
      this.releaseRef(true);
   }

   /** A canvas's pause gives back the reference that run took, as release does. */
   @Override
   public final void pause() {
      this.release();
   }

   @Override
   public final int getWidthAt(int size) {
      return Rect2.scaleDimensionOther(size, this.regionWidth, this.regionHeight);
   }

   @Override
   public final int getHeight() {
      return this.regionHeight;
   }

   @Override
   public final int getHeightAt(int size) {
      return Rect2.scaleDimension(size, this.regionWidth, this.regionHeight);
   }

   @Override
   public final int getWidth() {
      return this.regionWidth;
   }

   @Override
   public final int getWidth5() {
      return this.regionWidth;
   }

   @Override
   public final int getHeight5() {
      return this.regionHeight;
   }

   /**
    * With flushPending set, the shared render context's queued draws are submitted before the
    * texture goes, since they may still sample it. The flush is skipped when no context exists.
    */
   public final void releaseRef(boolean flushPending) {
      --this.refCount;
      if (this.refCount == 0) {
         if (flushPending) {
            BatchRenderer context = RenderGlobals.context;
            if (context != null) {
               context.flush();
            }
         }

         this.texture.dispose();
      }

   }
}
