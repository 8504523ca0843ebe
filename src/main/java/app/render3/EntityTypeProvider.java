/*
 * Typed implementation returning AlignedWidgetHandler.TYPE, the same object on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class EntityTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return AlignedWidgetHandler.TYPE;
   }
}
