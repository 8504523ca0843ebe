/*
 * Typed implementation whose type is ZoomGroupHandler.TYPE on every call.
 */
package app.render3;

import app.skin.Typed;
import app.ui12.MultiCallback;

public final class SlabTypeProvider implements Typed {
   @Override
   public final MultiCallback getType() {
      return ZoomGroupHandler.TYPE;
   }
}
