package app.model4;

import app.callback5.PairPredicate;
import ui.widget.Widget;

/**
 * An empty widget that only takes up room between other widgets of a row or column. The spacer
 * views that GameBase hands out (FixedSizeView) are of this kind.
 */
public abstract class Spacer extends Widget implements FixedSpacer, VerticalSpacer {

  public Spacer(PairPredicate model) {
    super(model);
  }

}
