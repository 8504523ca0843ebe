/*
 * Holder whose target element is the layout in badgeModel, so code going through getTarget acts on
 * that layout, while badgeView and BADGE_TAG are only stored.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import icons.ViewBase;
import widget.Element;

public final class BadgeHolder extends ViewBase {
   public static final ComponentFactory BADGE_TAG = new ComponentFactory(10);
   public ComponentProvider badgeView;
   public LinearLayout badgeModel;

   @Override
   public final Element getTarget() {
      return this.badgeModel;
   }

   public BadgeHolder(Object source) {
      super(source);
   }
}
