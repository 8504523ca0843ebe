/*
 * Creates a CheckoutScreen from a resolver plus the PanelBuilder given at construction, as a
 * PanelType built with the value 28.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.CheckoutScreen;
import app.ui2.PanelBuilder;
import app.ui3.PanelType;
import icons.IconLinkResolver;

public final class ArenaFactory extends PanelType {
   public final PanelBuilder arenaSource;
   public ArenaFactory(PanelBuilder arenaSource) {
      super(28);
      this.arenaSource = arenaSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every call hands over the same stored arenaSource object.
      return new CheckoutScreen(resolver, this.arenaSource);
   }
}
