/*
 * Gives vertical positions for the menu dial. Mode 0 is 34% of the height left after 155 and the
 * loader's max duration; mode 1 adds 155, and other modes add 158.
 */
package app.menu;

import app.ui13.GameBase;
import app.checkout.ImageLoader;

public final class DialYPosition extends GameBase {
   public final int mode;
   public final StateMenu menu;
   public final ImageLoader loader;

   public DialYPosition(StateMenu menu, ImageLoader loader, int mode) {
      super();
      this.mode = mode;
      this.menu = menu;
      this.loader = loader;
   }

   @Override
   public final int getYPosition() {
      switch(this.mode) {
      case 0:
         // Integer maths truncates. Height 800 and max duration 200 give 445*34/100 = 151, so the
         // modes return 151, 306 and 309.
         return (this.menu.table.height - 155 - this.loader.getMaxDuration()) * 34 / 100;
      case 1:
         return (this.menu.table.height - 155 - this.loader.getMaxDuration()) * 34 / 100 + 155;
      default:
         return (this.menu.table.height - 155 - this.loader.getMaxDuration()) * 34 / 100 + 158;
      }
   }
}
