/*
 * Overlay layout on the button-type handler. In kind 1 it hands child positioning to
 * ToolbarLayout, and otherwise it keeps the overlay's own placement.
 */
package app.gameui;

import app.render3.ButtonTypeHandler;
import app.model4.OverlayLayout;
import widget.Element;

public class Toolbar extends OverlayLayout {

  public final int kind;

  public Toolbar(Element[] children) {
    // The layout is sized by the child count, children are appended in array order, and kind stays
    // 0.
    super(ButtonTypeHandler.INSTANCE, children.length);
    kind = 0;
    for (int i = 0; i < children.length; i++) {
      appendChild(children[i]);
    }
  }

  public Toolbar(int flags, int kind) {
    super(ButtonTypeHandler.INSTANCE, flags);
    this.kind = kind;
  }

  @Override
  public int toRelativeY(Element c, int ww, int hh) {
      switch(this.kind) {
        case 1:
          // The child c is not passed to ToolbarLayout in kind 1, only the toolbar and the given
          // size.
          return ToolbarLayout.toRelativeY(this, ww, hh);
        default:
          return super.toRelativeY(c, ww, hh);
      }
    }

    @Override
  public int toRelativeX(Element c, int ww, int hh) {
      switch(this.kind) {
        case 1:
          return ToolbarLayout.toRelativeX(this, ww, hh);
        default:
          return super.toRelativeX(c, ww, hh);
      }
    }
}
