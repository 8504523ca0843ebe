/*
 * Creates a GameOptionsScreen from a resolver plus the LayoutCells given at construction, as an
 * IndexedTypeSource built with the value 25.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.bundles.ui.GameOptionsScreen;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

public final class WorldFactory extends IndexedTypeSource {
   public final LayoutCells worldSource;
   public WorldFactory(LayoutCells worldSource) {
      super(25);
      this.worldSource = worldSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every screen built by one factory receives the same worldSource.
      return new GameOptionsScreen(resolver, this.worldSource);
   }
}
