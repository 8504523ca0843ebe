/*
 * Typed implementation returning PaddedWidgetHandler.TYPE, the same object on each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class FluidTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return PaddedWidgetHandler.TYPE;
   }
}
