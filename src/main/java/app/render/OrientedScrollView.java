/*
 * Draws a single scroll bar, horizontal or vertical by the TouchScroller's orientation, and
 * reports insets that make room for it. Style comes from the OrientedScrollWidget registered under
 * typeToken. While the scroller is in drag mode, render also swaps the mouse cursor and records
 * the device in dragHandler so reset can restore it. barAtEnd puts the bar at the bottom or right
 * edge, and otherwise at the top or left. Each of the four inset methods adds track thickness only
 * on the side where the bar sits.
 */
package app.render;

import app.android.MouseHandler;
import app.counter.ResettableCounter;
import app.geometry.Insets;
import app.graphics.Batch;
import app.gui.column.ScrollMode;
import app.gui.column.TouchScroller;
import app.input.MouseDevice;
import app.layout2.Orientation;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import widget.Element;
import widget.Widget;

public class OrientedScrollView extends ScrollViewBase implements ResettableCounter {
   public TouchScroller model;
   public static final MultiCallback typeToken = new MultiCallback(26);
   /**
    * Chooses the edge the bar occupies; every inset method and both drawing branches read it.
    */
   public boolean barAtEnd = true;
   public ScrollMode lastState;
   /**
    * Mouse device that currently has the scroll cursor applied, or null; non-null means a
    * popCursor is still owed.
    */
   public MouseDevice dragHandler;

   public OrientedScrollView(AbstractStyleParser parser) {
      // The parser must map typeToken to an OrientedScrollWidget, or the cast throws.
      super((OrientedScrollWidget)parser.lookup(typeToken));
      this.lastState = ScrollMode.NORM;
      this.dragHandler = null;
   }

   @Override
   public final int getLimit() {
      Insets padding = this.padding;
      // Bottom inset: padding, plus the horizontal track height only for a horizontal bar at the
      // end.
      return this.barAtEnd && this.model.orientation == Orientation.HORIZONTAL?padding.bottom + this.horizontalTrack.getHeight():padding.bottom;
   }

   @Override
   public final void handleNode(Widget node) {
      this.model = (TouchScroller)node;
   }

   @Override
   public final int getMaxWidth() {
      // Preferred size is the style's fixed border size in both directions.
      return this.border.width;
   }

   @Override
   public final int getMarginLeft() {
      return this.border.height;
   }

   @Override
   public final boolean isInRange(int x, int y) {
      if(x >= 0 && y >= 0 && x < this.model.width && y < this.model.height && x >= 0 && y >= 0 && x < this.model.width && y < this.model.height) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int getSize() {
      Insets padding = this.padding;
      // Right inset: padding, plus the vertical track width only for a vertical bar at the end.
      return this.barAtEnd && this.model.orientation == Orientation.VERTICAL?padding.right + this.verticalTrack.getWidth():padding.right;
   }

   @Override
   public final void reset() {
      // Restores the cursor if a drag left it applied, and clears the handler so a second reset
      // does nothing.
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
      Element content = this.model.child;
      // Cursor handling runs only on a mode change: leaving DRAG pops the cursor, and entering
      // DRAG applies it once. lastState is updated even without a mouse device, so that change is
      // not replayed later.
      if(this.model.mode != this.lastState) {
         MouseDevice mouse = this.model.getOwner().gameWorld;
         if(mouse != null) {
            if(this.lastState == ScrollMode.DRAG) {
               if(this.dragHandler != null) {
                  ((MouseHandler)mouse).popCursor(this.scrollHandle);
                  this.dragHandler = null;
               }
            } else if(this.model.mode == ScrollMode.DRAG && this.dragHandler == null) {
               ((MouseHandler)mouse).applyCursor(this.scrollHandle);
               this.dragHandler = mouse;
            }
         }

         this.lastState = this.model.mode;
      }

      // When isFull is false the track is always drawn; otherwise it is drawn only when content
      // overflows. The thumb is drawn only when content overflows along the bar's axis.
      if(!this.isFull() || content != null && (content.getWidth() > width || content.getHeight() > height)) {
         if(this.model.orientation == Orientation.HORIZONTAL) {
            int barHeight = this.horizontalTrack.getHeight();
            int barY = 0;
            if(this.barAtEnd) {
               barY = height - barHeight;
            }

            this.horizontalTrack.drawRegionTimed(batch, 0, barY, width, barHeight, time);
            if(content != null && content.getWidth() > width) {
               int scrollX = content.getX();
               int contentWidth = content.getWidth();
               // Thumb length is proportional to the visible part of the content.
               int thumbWidth;
               if(contentWidth == 0) {
                  thumbWidth = 0;
               } else {
                  // View width 200 and content width 800 give a 50 px thumb, which is then clamped
                  // between the idle thumb's width and the view width.
                  thumbWidth = width * width / contentWidth;
               }

               if(thumbWidth < this.horizontalThumbs[0].getWidth()) {
                  thumbWidth = this.horizontalThumbs[0].getWidth();
               } else if(thumbWidth > width) {
                  thumbWidth = width;
               }

               int thumbX = 0;
               if(contentWidth != width) {
                  // Content x is zero or negative while scrolled; with width 200, thumb 50,
                  // content 800 and x -300, thumbX = 150 * 300 / 600 = 75.
                  thumbX = (width - thumbWidth) * -scrollX / (contentWidth - width);
               }

               // The thumb canvas is chosen by the scroll mode ordinal, so modes must map to
               // indexes 0 to 2.
               Canvas gap = this.horizontalThumbs[this.model.mode.ordinal()];
               int thumbY = this.barAtEnd?height - barHeight:0;
               gap.drawRegionTimed(batch, thumbX, thumbY, thumbWidth, barHeight, time);
            }
         } else {
            int barWidth = this.verticalTrack.getWidth();
            int barX = 0;
            if(this.barAtEnd) {
               barX = width - barWidth;
            }

            this.verticalTrack.drawRegionTimed(batch, barX, 0, barWidth, height, time);
            if(content != null && content.getHeight() > height) {
               int scrollY = content.getY();
               int contentHeight = content.getHeight();
               int thumbHeight;
               if(contentHeight == 0) {
                  thumbHeight = 0;
               } else {
                  // Vertical thumb length follows the horizontal rule, using heights.
                  thumbHeight = height * height / contentHeight;
               }

               if(thumbHeight < this.verticalThumbs[0].getHeight()) {
                  thumbHeight = this.verticalThumbs[0].getHeight();
               } else if(thumbHeight > height) {
                  thumbHeight = height;
               }

               int thumbY = 0;
               if(contentHeight != height) {
                  thumbY = (height - thumbHeight) * -scrollY / (contentHeight - height);
               }

               Canvas shadow = this.verticalThumbs[this.model.mode.ordinal()];
               int thumbX = this.barAtEnd?width - barWidth:0;
               shadow.drawRegionTimed(batch, thumbX, thumbY, barWidth, thumbHeight, time);
            }
         }
      }

   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public boolean isFull() {
      // A non-null flag on the scroller overrides the style's autoHide.
      return this.model.flagValue != null?this.model.flagValue.booleanValue():this.autoHide;
   }

   @Override
   public final int getUsed() {
      Insets padding = this.padding;
      // Top inset: padding, plus the track height only for a horizontal bar not at the end.
      return !this.barAtEnd && this.model.orientation == Orientation.HORIZONTAL?padding.top + this.horizontalTrack.getHeight():padding.top;
   }

   @Override
   public final int getCount2() {
      Insets padding = this.padding;
      // Left inset: padding, plus the track width only for a vertical bar not at the end.
      return !this.barAtEnd && this.model.orientation == Orientation.VERTICAL?padding.left + this.verticalTrack.getWidth():padding.left;
   }
}
