/*
 * Item provider whose type is AbstractFluid.DEFAULT_TYPE, shared across all calls.
 */
package app.render3;

import app.ui12.MultiCallback;

public final class FluidProvider extends AbstractItemProvider {
   @Override
   public final MultiCallback getType() {
      return AbstractFluid.DEFAULT_TYPE;
   }
}
