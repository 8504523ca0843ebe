/*
 * Touch scroller whose scroll model is reset whenever it is deactivated, so a later activation
 * starts from the reset state.
 */
package app.ui8;

import app.counter.ResettableCounter;
import app.gui.column.TouchScroller;
import widget.Element;

public final class ResettingView extends TouchScroller {

  public ResettingView(ResettableCounter count, Element inner) {
    super(count, inner);
  }
  @Override public final void setActiveRecursive(boolean active) {
    super.setActiveRecursive(active);
    if(!active) this.getScrollModel().reset();
  }
}
