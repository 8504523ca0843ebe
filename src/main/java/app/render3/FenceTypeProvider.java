package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by BlockHandlerZ0, the model of TransitionNode.
 */
public final class FenceTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return BlockHandlerZ0.KEY;
   }
}
