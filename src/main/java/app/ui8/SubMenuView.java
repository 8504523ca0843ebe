/*
 * Widget tied to a TabStrip, styled with a SubMenuLayout built from the owner layout of the
 * strip's parent3; attachTo rebuilds that layout.
 */
package app.ui8;

import app.advice.CompositeLayout;
import app.advice.SubMenuLayout;
import widget.EventSink;
import ui.widget.Widget;

public final class SubMenuView extends Widget {
  public final TabStrip model;
  public SubMenuView(TabStrip strip) { super(new SubMenuLayout((CompositeLayout)strip.parent3.owner)); this.model = strip; }

  @Override public final void attachTo(EventSink gameContext) {
    setContent(new SubMenuLayout((CompositeLayout)this.model.parent3.owner));
  }
}
