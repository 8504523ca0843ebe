/*
 * Background task that draws one timed frame of the source into the shared region and saves it as
 * a temporary PNG, storing the file at its index in frameImages. It then sets done[0] under the
 * lock for the writer that waits on it.
 */
package app.image;

import app.atlas.ForwardingRegion;

import app.config.ConfigReport;

import app.crash.Diagnostics;

import app.math.MathUtil;

import app.scale.PriorityProvider;

import app.task.BackgroundTask;

import app.vfs.VfsFile;

public final class FramePngSaveTask extends BackgroundTask {
   public final ForwardingRegion[] frames;
   public final VfsFile[] frameImages;
   public final int index;
   public final float frameInterval;
   public final PriorityProvider source;
   public final Object lock;
   public final boolean[] done;

   public FramePngSaveTask(ForwardingRegion[] frames, VfsFile[] frameImages, int index, PriorityProvider source, float frameInterval, Object lock, boolean[] done) {
      super();
      this.frames = frames;
      this.frameImages = frameImages;
      this.index = index;
      this.source = source;
      this.frameInterval = frameInterval;
      this.lock = lock;
      this.done = done;
   }

   @Override
   public final void run() {
      try {
         // The region is shared across frames, so it is cleared here and the previous frame's
         // pixels do not show through.
         this.frames[0].clear();
         this.frameImages[this.index] = ConfigReport.getApp().getTempResource("png");
         // The frame time is index times interval, rounded; for example, frame 3 at 100 ms is
         // drawn at time 300.
         this.source.drawTimedAt(this.frames[0], 0, 0, MathUtil.round((float)this.index * this.frameInterval));
         VfsFile frameImage = this.frameImages[this.index];
         ForwardingRegion frame = this.frames[0];
         ImageSaver.renderToPng(frame, frameImage);
      } catch (Exception e) {
         Diagnostics.logSevere("Error saving frame as PNG.", e);
      }

      // This runs after the catch, so done is set even when saving fails, and the writer's wait
      // loop still ends.
      synchronized (this.lock) {
         this.done[0] = true;
      }
   }
}
