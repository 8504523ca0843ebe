/*
 * Typed implementation whose type is PlainGroupHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class SnowTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return PlainGroupHandler.TYPE;
   }
}
