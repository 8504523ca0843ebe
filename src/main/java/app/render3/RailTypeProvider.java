/*
 * Typed implementation whose type is LeverTypeHandler.TYPE on each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class RailTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return LeverTypeHandler.TYPE;
   }
}
