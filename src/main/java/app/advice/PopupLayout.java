/*
 * Sizes, places and draws a popup list for the field described by the shared LabelLayout parent.
 * handleNode must store the TabModelView first. layoutPopup sizes the view's first child from
 * style minimums, padding and header, fits it on screen, restores or picks a scroll offset, and
 * centres the transition pivot on the field. render then frames that child with the same padding
 * and header, and highlights the field while it has focus.
 */
package app.advice;

import app.callback5.ChainedPairPredicate;
import app.gui.column.TouchScroller;
import app.graphics.Batch;
import app.model4.TransitionNode;
import app.ui8.TabModelView;
import app.geometry2.Size;
import widget.Element;
import widget.Widget;

public class PopupLayout implements ChainedPairPredicate {
  public final LabelLayout parent;
  public TabModelView view;
  public PopupLayout(LabelLayout parent) {
    this.parent = parent;
  }
  @Override
  public void render(Batch painter) {
    int headerHeight = headerHeight();
    Element popup = view.getChild(0);
    int x = popup.getX()-parent.contentPadding.left;
    int y = popup.getY()-parent.contentPadding.top-headerHeight;
    int width = popup.getWidth()+parent.contentPadding.left+parent.contentPadding.right;
    int height = popup.getHeight()+parent.contentPadding.top+parent.contentPadding.bottom+headerHeight;
    long currentTime = painter.getTime();
    parent.label.drawRegionTimed(painter, x, y, width, height, currentTime);
    paintExtras(painter, x, y, width, headerHeight);
    if(parent.model.hasFocus()) {
      int deltaX = parent.model.getScreenX(), deltaY = parent.model.getScreenY();
      int cellWidth = parent.model.width, cellHeight = parent.model.height;
      parent.leftTextDecorator.drawRegionTimed(painter, deltaX, deltaY, cellWidth, cellHeight, currentTime);
    }
  }
  @Override
  public void renderContent(Batch painter) { }
  public void layoutPopup() {
    int headerHeight = headerHeight();
    Size size = parent.minTextWidth;
    int itemW = view.getChild(0).getChild(0).getMaxWidth();
    int totalW = Math.max(size.width, itemW);
    int itemH = view.getChild(0).getChild(0).getMarginLeft();
    int totalH = Math.max(size.height, itemH);
    totalW += parent.contentPadding.left + parent.contentPadding.right;
    totalH += parent.contentPadding.top + parent.contentPadding.bottom;
    totalH += headerHeight;
    // Widens the popup to the field's width minus the side bounds and scroll bar width, when that
    // is larger than the content width.
    int width = parent.model.width-parent.leftBound-parent.scrollBackground.getWidth()-parent.rightBound;
    if(width > totalW) totalW = width;
    int deltaX = 0, deltaY = 0;
    if(parent.model.hasFocus()) {
      deltaX = parent.model.getScreenX();
      deltaY = parent.model.getScreenY();
    }
    int screenW = view.width;
    // Keeps a 5-pixel margin on each side of the view. The model's flipped flag only counts when
    // the popup had to be shortened to fit the screen.
    if(totalW > screenW-10) totalW = screenW-10;
    int screenH = view.height;
    boolean flipped = false;
    if(totalH > screenH-10) {
      totalH = screenH-10;
      flipped = parent.model.flipped;
    }
    // Starts at the field's bottom-left and then clamps horizontally. For example, with screenW
    // 800 and totalW 300, x 600 moves to 495.
    int x = deltaX+parent.leftBound;
    int y = deltaY+parent.topBound+parent.model.height;
    if(x < 5) x = 5;
    else if(x+totalW > screenW-5) x = screenW-totalW-5;
    // not enough room below: pin to the top, open above the field, or shrink
    if(y+totalH > screenH-5) {
      if(flipped) y = 5;
      else if(y >= screenH*66/100) {
        y = deltaY+parent.bottomBound-totalH;
        if(y < 5) {
          totalH += y - 5;
          y = 5;
        }
      }
      else totalH = screenH-y-5;
    }
    // The child sits below the top padding and header. Its width adds back the scroll bar width,
    // and its height drops the padding and header.
    y += parent.contentPadding.top + headerHeight;
    view.getChild(0).setBounds(x + parent.contentPadding.left, y, totalW - (parent.contentPadding.left + parent.contentPadding.right) + parent.scrollBackground.getWidth(), totalH - (parent.contentPadding.top + parent.contentPadding.bottom) - headerHeight);
    TouchScroller scroller = (TouchScroller) view.getChild(0);
    int y2 = parent.getMaxWidth(scroller);
    if(y2 != Integer.MAX_VALUE) scroller.scrollBy(y2);
    else {
      // no stored position: scroll so the selected item shows near the top
      int x2 = parent.model.getItemCount();
      // An empty list, or a selection in the first two rows, scrolls to 0. Otherwise, for example,
      // row height 40 with index 10 of 20 items scrolls by 40*8/20 = 16.
      if(x2 == 0 || (y2 = parent.model.selectedIndex - 2) < 0) scroller.scrollBy(0);
      else scroller.scrollBy(Math.max(size.height, itemH) * y2 / x2);
    }
    // The view's parent must be a TransitionNode. Its pivot is the field origin shifted back by
    // half the node's size.
    TransitionNode transition = (TransitionNode) view.parent;
    int pivotX = transition.width, pivotY = transition.height;
    transition.pivotX = deltaX-pivotX/2;
    transition.pivotY = deltaY-pivotY/2;
  }
  @Override
  public void handleNode(Widget widget) {
    view = (TabModelView) widget;
  }
  /**
   * headerHeight and paintExtras are hooks for subclasses: the first reserves space above the list
   * and the second draws into it. By default both add nothing.
   */
  public int headerHeight() {
    return 0;
  }
  public void paintExtras(Batch painter, int x, int y, int width, int height) { }
  @Override
  public int measurePreferredWidth(int index) {
    throw null;
  }
  @Override
  public int getMarginLeft() {
    throw null;
  }
  @Override
  public int measurePreferredHeight(int item) {
    throw null;
  }
  @Override
  public int getMaxWidth() {
    throw null;
  }
}
