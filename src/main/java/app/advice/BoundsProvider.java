/*
 * Exposes a LabelLayout as a Node. input() returns its textCache timeline and output() returns its
 * fontCache. render draws nothing, and attach only casts the widget to TabController.
 */
package app.advice;

import app.nodes.Node;
import app.graphics.Batch;
import app.ui8.TabController;
import timeline.Timeline;
import widget.Widget;

public final class BoundsProvider implements Node {
  public final LabelLayout owner;
  public BoundsProvider(LabelLayout owner) {
    this.owner = owner;
  }
  @Override
  public Timeline input() {
    return owner.textCache;
  }
  @Override
  public Timeline output() {
    return owner.fontCache;
  }
  @Override
  public void render(Batch painter) { }
  @Override
  public void attach(Widget widget) {
    TabController controller = (TabController) widget;
  }
}
