/*
 * Typed implementation reporting AnchoredViewHandler.TYPE as its type, the same object each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class AnchoredViewTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return AnchoredViewHandler.TYPE;
   }
}
