/*
 * Typed implementation returning MarginWidgetHandler.TYPE, the same object on each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class DoorTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return MarginWidgetHandler.TYPE;
   }
}
