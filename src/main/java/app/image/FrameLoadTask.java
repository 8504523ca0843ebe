/*
 * Background task that brackets a frame export. In create mode it allocates a region sized to the
 * source in frames[0] and then runs the source. In release mode it pauses the source, releases
 * that region and empties the slot. Both modes end by setting done[0] under the lock, which is
 * what the waiting writer polls.
 */
package app.image;

import app.atlas.ForwardingRegion;

import app.config.ConfigReport;

import app.scale.PriorityProvider;
import app.scale.ScaleConfig;

import app.task.BackgroundTask;

public final class FrameLoadTask extends BackgroundTask {
   // 0 creates the frame region, any other value releases it
   public final int mode;
   public final PriorityProvider source;
   public final Object lock;
   public final ForwardingRegion[] frames;
   public final boolean[] done;

   /**
    * Only the order of the arguments picks the mode: with frames first the task creates the
    * region, with source first it releases it.
    */
   public FrameLoadTask(ForwardingRegion[] frames, PriorityProvider source, Object lock, boolean[] done) {
      super();
      this.mode = 0;
      this.frames = frames;
      this.source = source;
      this.lock = lock;
      this.done = done;
   }

   public FrameLoadTask(PriorityProvider source, ForwardingRegion[] frames, Object lock, boolean[] done) {
      super();
      this.mode = 1;
      this.source = source;
      this.frames = frames;
      this.lock = lock;
      this.done = done;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            this.loadFrame();
            return;
         default:
            // Release mode expects frames[0] to still hold the region made by an earlier create
            // task.
            this.source.pause();
            this.frames[0].release();
            this.frames[0] = null;
            synchronized (this.lock) {
               this.done[0] = true;
               return;
            }
      }
   }

   private final void loadFrame() {
      this.frames[0] = ConfigReport.getApp().createBuffer(this.source.getWidth(), this.source.getHeight(), ScaleConfig.DEFAULT_MODE);
      this.source.run();
      synchronized (this.lock) {
         this.done[0] = true;
      }
   }
}
