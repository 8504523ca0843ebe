package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by BlockHandlerX0, the model of RotatableNode.
 */
public final class VineTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return BlockHandlerX0.KEY;
   }
}
