/*
 * Typed implementation returning RedstoneTypeHandler.TYPE, the same object on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class WireTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return RedstoneTypeHandler.TYPE;
   }
}
