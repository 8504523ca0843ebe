/*
 * Vertical list of swipe entries owned by a ScrollPanel, laid out with a SpanLayout built from the
 * panel dialog's render context.
 */
package app.menu2;

import widget.EventSink;
import app.advice.SpanLayout;
import app.events2.Event;
import app.layout2.Orientation;
import app.model4.LinearLayout;

public final class SwipeGroup extends LinearLayout {
  public final ScrollPanel owner;

  public SwipeGroup(SpanLayout first, ScrollPanel second, int spacing) {
    super(first, Orientation.VERTICAL, spacing);
    owner = second;
  }

  @Override public final void attachTo(EventSink event) {
    // Attaching replaces the model with a new SpanLayout over the dialog's current render context.
    replaceModel(event, new SpanLayout(owner.dialog.getRenderContext(), 5));
  }
}
