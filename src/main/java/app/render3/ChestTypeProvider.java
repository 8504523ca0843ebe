/*
 * Typed implementation returning DoorHandler.TYPE, which is also DoorHandler.KEY.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class ChestTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return DoorHandler.TYPE;
   }
}
