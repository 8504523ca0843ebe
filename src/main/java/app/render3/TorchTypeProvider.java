/*
 * Typed implementation whose type is RedstoneHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class TorchTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return RedstoneHandler.TYPE;
   }
}
