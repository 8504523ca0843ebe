/*
 * Typed implementation returning ClampedWidgetHandler.TYPE, the same object on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class ItemTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return ClampedWidgetHandler.TYPE;
   }
}
