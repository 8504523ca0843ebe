/*
 * Typed implementation returning ContainerHandler.TYPE, the same object each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class PistonTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return ContainerHandler.TYPE;
   }
}
