/*
 * Typed implementation whose type is AlphaBoxHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class StairTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return AlphaBoxHandler.TYPE;
   }
}
