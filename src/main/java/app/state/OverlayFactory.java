/*
 * Creates a GameTypeSelector from a resolver plus the LayoutCells given at construction, as a
 * ComponentType built with the value 15.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.game.ui.ComponentType;
import app.room.GameTypeSelector;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

public final class OverlayFactory extends ComponentType {
   public final LayoutCells overlaySource;
   public OverlayFactory(LayoutCells overlaySource) {
      super(15);
      this.overlaySource = overlaySource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every selector from one factory receives the same overlaySource.
      return new GameTypeSelector(resolver, this.overlaySource);
   }
}
