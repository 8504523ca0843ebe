/*
 * Typed implementation whose type is LayoutBoxHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class ContainerSlot implements Typed {
   @Override
   public final MultiCallback getType() {
      return LayoutBoxHandler.TYPE;
   }
}
