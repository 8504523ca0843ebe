package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by BlockHandlerZ, the model of SingleChildLayout.
 */
public final class WallTypeSpec implements Typed {
   @Override
   public final MultiCallback getType() {
      return BlockHandlerZ.TAG;
   }
}
