package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

/**
 * Reports the type shared by ClippedGroupHandler.
 */
public final class WallTypeProvider extends AbstractProvider {
   @Override
   public final MultiCallback getType() {
      return ClippedGroupHandler.TYPE;
   }
}
