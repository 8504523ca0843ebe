/*
 * Typed implementation whose getType returns TimedTransitionViewHandler.TYPE, the same object on
 * each call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class CactusTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return TimedTransitionViewHandler.TYPE;
   }
}
