/*
 * Typed implementation whose type is LeverHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class SignTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return LeverHandler.TYPE;
   }
}
