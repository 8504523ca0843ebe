/*
 * A view whose constructor builds a MainPanel from the context's LabelPanel2 icon and a translated
 * "none" string, plus a StateUpdater bound to this panel. getTarget returns the StateUpdater, not
 * the label. The constructor leaves handler, controller and listener null.
 */
package app.view2;

import app.account.UserId;
import app.callbacks.StateUpdater;
import app.daemon.ComponentProvider;
import app.ui.MainPanel;
import app.ui3.ComponentFactory;
import app.ui3.LabelPanel2;
import app.ui3.MultiListener;
import app.ui13.GameBase;

import icons.IconLinkResolver;
import icons.ViewBase;

import widget.Element;

public final class HeaderPanel extends ViewBase {
   public final MainPanel label;
   public final StateUpdater tooltip;
   public MultiListener handler;
   public ComponentProvider controller;
   public UserId listener;
   public static final ComponentFactory key = new ComponentFactory(29);

   @Override
   public final Element getTarget() {
      return this.tooltip;
   }

   public HeaderPanel(IconLinkResolver context) {
      super(context);
      this.label = new MainPanel((LabelPanel2)context.getIcon(LabelPanel2.typeKey), GameBase.translate("none[i18n]: none"));
      this.tooltip = new StateUpdater(this, 9, (byte) 0);
   }
}
