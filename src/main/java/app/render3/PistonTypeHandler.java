/*
 * Typed implementation whose type is ButtonTypeHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class PistonTypeHandler implements Typed {
   @Override
   public final MultiCallback getType() {
      return ButtonTypeHandler.TYPE;
   }
}
