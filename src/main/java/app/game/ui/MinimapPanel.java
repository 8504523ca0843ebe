/*
 * Wraps a button panel view in a mode-aware panel and draws it at the given position. The button
 * view comes from the callback's layout when a callback is given, and from the current game's skin
 * otherwise.
 */
package app.game.ui;

import app.calendar.ComponentFactory;
import app.crash.Diagnostics;
import app.layout.ButtonLayout;
import app.layout.ButtonPanelView;
import app.skin.AbstractStyleParser;
import app.ui2.ModeAwarePanel;
import batch.request.DispatchingCallback;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Widget;

public final class MinimapPanel extends ViewBase<ModeAwarePanel> {
   public static final ComponentFactory TYPE = new ComponentFactory(14);
   public final ModeAwarePanel view;
   public StateHolder stateHolder;

   public MinimapPanel(IconLinkResolver resolver, DispatchingCallback callback) {
      super(resolver);
      ButtonPanelView panelView;
      if (callback != null) {
         Object defaultView = ButtonPanelView.TYPE;
         // A non-null callback must carry a ButtonLayout as its target, or the cast throws
         // ClassCastException.
         ButtonLayout layout = (ButtonLayout)callback.target;
         panelView = new ButtonPanelView(layout);
      } else {
         panelView = ((AbstractStyleParser)Diagnostics.currentGame).createButtonPanelView();
      }
      this.view = new ModeAwarePanel(this, panelView, 1);
   }

   @Override
   public final void drawTo(Widget widget, int x, int y) {
      widget.placeChild(this.view, x, y);
   }
}
