/*
 * A picture proxy for the menu background that supplies no default sound hints.
 */
package app.menu;

import app.film.PictProxy;
import app.pixel.Canvas;
import app.vfs.Openable;
import app.atlas.SoundGroup;

public final class MenuBackground extends PictProxy {
   @Override
   public final SoundGroup defaultHints() {
      return null;
   }

   public MenuBackground(Openable file, Canvas canvas) {
      super(file, canvas);
   }
}
