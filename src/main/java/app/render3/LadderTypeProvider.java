package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by FlippableNodeHandler.
 */
public final class LadderTypeProvider extends AbstractEntity {
   @Override
   public final MultiCallback getType() {
      return FlippableNodeHandler.TYPE;
   }
}
