/*
 * Stub that implements the plural-rule interface with no effect. Every size query returns zero and
 * the node and drawing hooks do nothing, so anything measured with it gets zero size and nothing
 * drawn.
 */
package app.menu2;

import app.graphics.Batch;
import plural.core.PluralRule;
import widget.Widget;

public final class NullMenuListener implements PluralRule {
  /** Model that takes no space and draws nothing. */

    @Override
    public final int measurePreferredWidth(int x) {
        return 0;
    }

    @Override
    public final int measurePreferredHeight(int x) {
        return 0;
    }

    @Override
    public final int getMarginLeft() {
        return 0;
    }

    @Override
    public final int getMaxWidth() {
        return 0;
    }

    @Override
   public final void handleNode(final Widget outer)
   {
   }

   @Override
   public final void renderContent(Batch batch) {}

    @Override
    public final void render(Batch batch) {}
}
