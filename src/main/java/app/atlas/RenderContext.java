package app.atlas;

import app.collect.ObjectList;
import app.graphics.Batch;

/**
 * Batch renderer for the shared render context. It can own an extra stage with its own frame
 * buffer and texture.
 */
public final class RenderContext extends BatchRenderer implements Batch {
   public double elapsed;
   public BatchRenderer stage;
   public GlTexture texture;
   public long timestamp;
   public final ObjectList regions = new ObjectList(32, true);
   public final ObjectList spareRegions = new ObjectList(32, true);
   public boolean dirty = false;

   public RenderContext() {
      super(null);
   }

   @Override
   public final void release() {
      // Frame buffer and texture are disposed only with the stage, which is assumed to own them.
      if (this.stage != null) {
         this.stage.release();
         this.stage = null;
         this.frameBuffer.dispose();
         this.frameBuffer = null;
         if (this.texture != null) {
            this.texture.dispose();
            this.texture = null;
         }
      }

      super.release();
   }

   /** Starts a frame from the default state, before the scenes draw; DisplayScaler calls it. */
   public final void beginFrame() {
      this.reset();
   }

   /** Saves the transform depth around the scene's render, which endRender returns to. */
   public final void beginRender() {
      this.pushState();
   }

   public final void endRender() {
      this.popState();
   }

   /** Draws what follows shifted by (x, y), as a scrolling view's frame; endFrame undoes it. */
   public final void setFrame(final long x, final float y) {
      this.translate((float) x, y);
   }

   public final void endFrame() {
      this.popTransform();
   }

   public final void reset2() {
      this.flush();
      // Clearing the bound target makes the next draw rebind, since code after this makes raw GL
      // calls.
      BatchRenderer.boundFrameBuffer = null;
      BatchRenderer.fboBound = false;
   }

   @Override
   public final void flushBatch() {
      super.flushBatch();
      if (this.stage != null) {
         this.stage.flushBatch();
      }

   }

   @Override
   public final double getSeconds() {
      return this.elapsed;
   }

   @Override
   public final long getFrameCount() {
      return this.timestamp;
   }
}
