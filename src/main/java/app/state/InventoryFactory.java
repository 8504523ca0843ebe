/*
 * Creates a BalanceScreen from a resolver plus the BackendRegistry given at construction, as an
 * IndexedTypeSource built with the value 5.
 */
package app.state;

import app.action2.BalanceScreen;
import app.backend.BackendRegistry;
import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class InventoryFactory extends IndexedTypeSource {
   public final BackendRegistry inventorySource;
   public InventoryFactory(BackendRegistry inventorySource) {
      super(5);
      this.inventorySource = inventorySource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every screen built by one factory receives the same inventorySource registry.
      return new BalanceScreen(resolver, this.inventorySource);
   }
}
