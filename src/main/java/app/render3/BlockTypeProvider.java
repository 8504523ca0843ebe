/*
 * Typed implementation reporting FixedSizeLayoutHandler.TYPE as its type on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class BlockTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return FixedSizeLayoutHandler.TYPE;
   }
}
