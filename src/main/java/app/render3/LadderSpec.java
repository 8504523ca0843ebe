package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by BlockHandlerX, the model of WrapLayout.
 */
public final class LadderSpec implements Typed {
   @Override
   public final MultiCallback getType() {
      return BlockHandlerX.KEY;
   }
}
