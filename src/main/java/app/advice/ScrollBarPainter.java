/*
 * Draws a vertical scroll bar along a ResettingView's right edge and keeps the mouse cursor in
 * step with dragging. render compares the view's scroll mode with the last one seen: entering DRAG
 * pushes the parent's cursor onto the current MouseHandler, and leaving DRAG pops it. reset pops
 * the cursor if it is still pushed. The thumb's length and position come from the content child's
 * height and y offset.
 */
package app.advice;

import app.editor.AbstractFontRenderer;
import app.android.MouseHandler;
import app.counter.ResettableCounter;
import app.gui.column.ScrollMode;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.layout2.Orientation;
import app.ui8.ResettingView;
import widget.Element;
import widget.Widget;

public final class ScrollBarPainter implements ResettableCounter {
  public final LabelLayout parent;
  public ResettingView view;
  public ScrollMode dragState;
  public MouseDevice dragTarget;
  public ScrollBarPainter(LabelLayout parent) {
    this.parent = parent;
    // Starts idle with no cursor pushed. dragTarget is non-null only while a pushed cursor has not
    // yet been popped.
    dragState = ScrollMode.NORM;
    dragTarget = null;
  }
  @Override
  public boolean isFull() {
    return parent.cache;
  }
  @Override
  public int measurePreferredWidth(int index) {
    return 0;
  }
  @Override
  public int getMarginLeft() {
    return 0;
  }
  @Override
  public boolean isInRange(int x, int y) {
    return x >= 0 && y >= 0 && x < view.width && y < view.height;
  }
  @Override
  public int measurePreferredHeight(int item) {
    return 0;
  }
  @Override
  public int getMaxWidth() {
    return 0;
  }
  @Override
  public int getSize() {
    // Reserves the scroll bar's width only for vertical views; horizontal ones report 0.
    return view.orientation == Orientation.VERTICAL ? parent.scrollBackground.getWidth() : 0;
  }
  @Override
  public void render(Batch painter) {
    long currentTime = painter.getTime();
    int width = view.width, height = view.height;
    Element content = view.getSingleChild();
    if(view.mode != dragState) {
      MouseDevice device = AbstractFontRenderer.getConfig();
      if(device != null) {
        if(dragState == ScrollMode.DRAG) {
          if(dragTarget != null) {
            MouseHandler handler = (MouseHandler) device;
            handler.popCursor(parent.ttl);
            dragTarget = null;
          }
        } else if(view.mode == ScrollMode.DRAG && dragTarget == null) {
          MouseHandler handler = (MouseHandler) device;
          handler.applyCursor(parent.ttl);
          dragTarget = device;
        }
      }
      dragState = view.mode;
    }
    // This reads as !cache || (content != null && overflow). With cache off the track is always
    // drawn; with it on, the track is drawn only when the content is larger than the view.
    if(!parent.cache || content != null && (content.getWidth() > width || content.getHeight() > height)) {
      int iconWidth = parent.scrollBackground.getWidth();
      int offsetX = width - iconWidth, offsetY = 0;
      width = iconWidth;
      parent.scrollBackground.drawRegionTimed(painter, offsetX, offsetY, width, height, currentTime);
      if(content != null) {
        offsetY = content.getY();
        int black = content.getHeight();
        // Thumb length is height squared over content height, for example 100*100/400 = 25. It is
        // kept between the first icon's height and the track height, and content of height 0 gives
        // a full-length thumb.
        int actualHeight = black == 0 ? height : height * height / black;
        if(actualHeight < parent.iconSlots[0].getHeight()) actualHeight = parent.iconSlots[0].getHeight();
        else if(actualHeight > height) actualHeight = height;
        // Content y is zero or negative when scrolled; for example, y -150 gives (100-25)*150/300
        // = 37. The equality check avoids dividing by zero.
        offsetY = black == height ? 0 : (height - actualHeight) * -offsetY / (black - height);
        height = actualHeight;
        // Each ScrollMode has its own thumb image, chosen by ordinal.
        parent.iconSlots[view.mode.ordinal()].drawRegionTimed(painter, offsetX, offsetY, width, height, currentTime);
      }
    }
  }
  @Override
  public void handleNode(Widget widget) {
    view = (ResettingView) widget;
  }
  @Override
  public void renderContent(Batch painter) { }
  @Override
  public int getLimit() {
    return 0;
  }
  @Override
  public void reset() {
    if(dragTarget != null) {
      MouseHandler handler = (MouseHandler) dragTarget;
      handler.popCursor(parent.ttl);
      dragTarget = null;
    }
  }
  @Override
  public int getUsed() {
    return 0;
  }
  @Override
  public int getCount2() {
    return 0;
  }
}
