/*
 * Layers two canvases: the first is drawn at the given time, and the second is drawn over it using
 * the time elapsed since lastTime. Size queries come from the first stage alone and return 0 when
 * it is null. run and pause are counted, so stages start once and pause once across nested users,
 * and setStages swaps stages while keeping that running state.
 */
package app.model2;

import app.graphics.BatchApi;

import app.pixel.Canvas;
import app.pixel.SimpleCanvas;

import app.config.ConfigReport;

public final class DualStageFilter extends SimpleCanvas {
   // number of nested run() calls; the stages are started on the first and paused on the last
   public int depth = 0;
   public Canvas first;
   public Canvas second;
   public long lastTime;

   public DualStageFilter(Canvas first, Canvas second) {
      this.first = first;
      this.second = second;
      // Long.MIN_VALUE means no start time; drawRegionTimed skips the second stage until lastTime
      // is set.
      this.lastTime = Long.MIN_VALUE;
   }

   @Override
   public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
      if (this.first != null) {
         this.first.drawRegionTimed(batch, x, y, width, height, time);
         // The second stage is drawn only when a first stage exists.
         if (this.lastTime != Long.MIN_VALUE && this.second != null) {
            this.second.drawRegionTimed(batch, x, y, width, height, ConfigReport.getApp().getTime() - this.lastTime);
         }
      }
   }

   @Override
   public final void run() {
      if (this.depth == 0) {
         if (this.first != null) {
            this.first.run();
         }

         if (this.second != null) {
            this.second.run();
         }
      }

      this.depth++;
   }

   @Override
   public final void pause() {
      // The decrement happens before the test, so each pause must match an earlier run; the stages
      // pause only when the count returns to 0.
      if (--this.depth == 0) {
         if (this.first != null) {
            this.first.pause();
         }

         if (this.second != null) {
            this.second.pause();
         }
      }
   }

   @Override
   public final int getWidthAt(int index) {
      return this.first != null ? this.first.getWidthAt(index) : 0;
   }

   @Override
   public final int getHeight() {
      return this.first != null ? this.first.getHeight() : 0;
   }

   public final void setStages(Canvas first, Canvas second) {
      if (first != this.first) {
         // While the filter is running, the outgoing stage is paused and the incoming one started,
         // keeping each stage's own run and pause balanced.
         if (this.depth > 0 && this.first != null) {
            this.first.pause();
         }

         this.first = first;
         if (this.depth > 0 && first != null) {
            first.run();
         }
      }

      if (second != this.second) {
         if (this.depth > 0 && this.second != null) {
            this.second.pause();
         }

         this.second = second;
         if (this.depth > 0 && second != null) {
            second.run();
         }
      }
   }

   @Override
   public final int getHeightAt(int index) {
      return this.first != null ? this.first.getHeightAt(index) : 0;
   }

   @Override
   public final int getWidth() {
      return this.first != null ? this.first.getWidth() : 0;
   }
}
