/*
 * Draws a pair of scroll bars for a ScrollModel, a horizontal one along the bottom and a vertical
 * one along the right, leaving the bottom-right corner empty. needsScrollbar decides visibility
 * from the scroll-disabled flag, autoHide and content overflow. getSize and getLimit use it, so
 * the right and bottom insets grow only while bars are shown. During drag, render also swaps the
 * mouse cursor and tracks the device in dragHandler so reset can undo it.
 */
package app.render;

import app.android.MouseHandler;
import app.graphics.Batch;
import app.gui.column.ScrollModel;
import app.gui.column.ScrollPhase;
import app.input.MouseDevice;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import widget.Element;
import widget.Widget;

public final class ScrollView extends ScrollViewBase {
   public ScrollModel model;
   public static final MultiCallback typeToken = new MultiCallback(26);
   /**
    * Phase seen on the previous frame; each render compares it with the current phase to detect
    * entering or leaving DRAG.
    */
   public ScrollPhase lastDragState;
   public MouseDevice dragHandler;

   public ScrollView(ScrollWidgetBase widget) {
      super(widget);
   }

   @Override
   public final void handleNode(Widget node) {
      this.model = (ScrollModel)node;
   }

   @Override
   public final int getMaxWidth() {
      return this.border.width;
   }

   @Override
   public final int getMarginLeft() {
      return this.border.height;
   }

   @Override
   public final boolean isInRange(int x, int y) {
      // Hit test against the scroller's own bounds, excluding the right and bottom edges.
      if(x >= 0 && y >= 0 && x < this.model.width && y < this.model.height && x >= 0 && y >= 0 && x < this.model.width && y < this.model.height) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int getSize() {
      // Right inset: padding 4 with a 12 px vertical track gives 16 while bars show, and 4
      // otherwise.
      return this.padding.right + (this.needsScrollbar()?this.verticalTrack.getWidth():0);
   }

   @Override
   public final void reset() {
      // Undoes a cursor applied for dragging and forgets the device, so repeated resets do
      // nothing.
      MouseDevice handler = this.dragHandler;
      if(handler != null) {
         ((MouseHandler)handler).popCursor(this.scrollHandle);
         this.dragHandler = null;
      }

   }

   @Override
   public final int measurePreferredWidth(int height) {
      return this.border.width;
   }

   @Override
   public final int measurePreferredHeight(int width) {
      return this.border.height;
   }

   @Override
   public final void render(Batch batch) {
      long time = batch.getTime();
      int width = this.model.width;
      int height = this.model.height;
      Element content = this.model.content;
      boolean visible = this.needsScrollbar();
      // Leaving DRAG pops the cursor, and entering DRAG applies it once; lastDragState is recorded
      // even without a mouse device.
      if(this.model.phase != this.lastDragState) {
         MouseDevice mouse = this.model.getOwner().gameWorld;
         if(mouse != null) {
            if(this.lastDragState == ScrollPhase.DRAG) {
               if(this.dragHandler != null) {
                  ((MouseHandler)mouse).popCursor(this.scrollHandle);
                  this.dragHandler = null;
               }
            } else if(this.model.phase == ScrollPhase.DRAG && this.dragHandler == null) {
               ((MouseHandler)mouse).applyCursor(this.scrollHandle);
               this.dragHandler = mouse;
            }
         }

         this.lastDragState = this.model.phase;
      }

      // When visible, both bars are drawn, even if only one axis overflows.
      if(visible) {
         int barWidth = this.verticalTrack.getWidth();
         int barHeight = this.horizontalTrack.getHeight();
         // Each track is shortened by the other bar's thickness so the two bars do not overlap in
         // the corner.
         int trackWidth = width - barWidth;
         int trackHeight = height - barHeight;
         this.horizontalTrack.drawRegionTimed(batch, 0, trackHeight, trackWidth, barHeight, time);
         if(content != null) {
            int scrollX = content.getX();
            int contentWidth = content.getWidth();
            // Thumb length is proportional to the visible part of the content.
            int thumbWidth;
            if(contentWidth == 0) {
               thumbWidth = 0;
            } else {
               // Track 180 and content 720 give a 45 px thumb, before clamping to the idle thumb's
               // width and the track length.
               thumbWidth = trackWidth * trackWidth / contentWidth;
            }

            if(thumbWidth < this.horizontalThumbs[0].getWidth()) {
               thumbWidth = this.horizontalThumbs[0].getWidth();
            } else if(thumbWidth > trackWidth) {
               thumbWidth = trackWidth;
            }

            // Content x is zero or negative while scrolled; with track 180, thumb 45, content 720
            // and x -270, thumbX = 135 * 270 / 540 = 67. Equal widths put the thumb at 0 and avoid
            // a zero divisor.
            int thumbX = contentWidth == trackWidth?0:(trackWidth - thumbWidth) * -scrollX / (contentWidth - trackWidth);
            // The thumb canvas is chosen by the phase ordinal, so phases must map to indexes 0 to
            // 2.
            Canvas horizontalThumb = this.horizontalThumbs[this.model.phase.ordinal()];
            horizontalThumb.drawRegionTimed(batch, thumbX, trackHeight, thumbWidth, barHeight, time);
         }

         this.verticalTrack.drawRegionTimed(batch, trackWidth, 0, barWidth, trackHeight, time);
         if(content != null) {
            int scrollY = content.getY();
            int contentHeight = content.getHeight();
            int thumbHeight;
            if(contentHeight == 0) {
               thumbHeight = 0;
            } else {
               thumbHeight = trackHeight * trackHeight / contentHeight;
            }

            if(thumbHeight < this.verticalThumbs[0].getHeight()) {
               thumbHeight = this.verticalThumbs[0].getHeight();
            } else if(thumbHeight > trackHeight) {
               thumbHeight = trackHeight;
            }

            // Same proportion with heights; equal heights put the thumb at 0 and avoid a zero
            // divisor.
            int thumbY = contentHeight != trackHeight?(trackHeight - thumbHeight) * -scrollY / (contentHeight - trackHeight):0;
            Canvas verticalThumb = this.verticalThumbs[this.model.phase.ordinal()];
            verticalThumb.drawRegionTimed(batch, trackWidth, thumbY, barWidth, thumbHeight, time);
         }
      }

   }

   @Override
   public final void renderContent(Batch batch) {
   }

   /**
    * True when the bars hide while the content fits.
    */
   @Override
   public final boolean isFull() {
      return this.autoHide;
   }

   public final boolean needsScrollbar() {
      ScrollModel scroller = this.model;
      int width = scroller.width;
      int height = scroller.height;
      Widget content = scroller.content;
      // Bars are hidden whenever scrolling is disabled. Otherwise they always show when autoHide
      // is off, and with autoHide on they show only when content is wider or taller than the view.
      // With autoHide on, null content hides them.
      return !scroller.scrollDisabled && (!this.autoHide || content != null && (content.getWidth() > width || content.getHeight() > height));
   }

   @Override
   public final int getUsed() {
      // Top and left insets are padding only, because bars never sit on those sides.
      return this.padding.top;
   }

   @Override
   public final int getLimit() {
      // Bottom inset adds the horizontal track height while bars show.
      return this.padding.bottom + (this.needsScrollbar()?this.horizontalTrack.getHeight():0);
   }

   @Override
   public final int getCount2() {
      return this.padding.left;
   }
}
