/*
 * Creates a DrawerPanel from a resolver plus the PlayTimeBar given at construction, as a PanelType
 * built with the value 11.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.timeline.PlayTimeBar;
import app.ui3.DrawerPanel;
import app.ui3.PanelType;
import icons.IconLinkResolver;

public final class RouteFactory extends PanelType {
   public final PlayTimeBar routeSource;
   public RouteFactory(PlayTimeBar routeSource) {
      super(11);
      this.routeSource = routeSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every panel built by one factory gets the same routeSource.
      return new DrawerPanel(resolver, this.routeSource);
   }
}
