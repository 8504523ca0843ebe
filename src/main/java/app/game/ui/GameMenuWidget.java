/*
 * A list menu that, when built from an overlay, turns mouse input off while active. It pushes a
 * disable mode on activation and pops it on deactivation; the title-and-items form leaves input
 * alone.
 */
package app.game.ui;

import app.android.MouseHandler;
import app.editor.AbstractFontRenderer;
import app.input.MouseDevice;
import app.input.ToggleMode;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;

public final class GameMenuWidget extends ListMenu {
   public final int mode;

   public GameMenuWidget(ReaderOverlay overlay) {
      super(overlay);
      this.mode = 0;
   }

   @Override
   public void setActiveRecursive(boolean active) {
      switch (this.mode) {
         case 0:
            // The parent's state changes first, then the mouse mode. Pushes and pops must pair, so
            // each deactivation should follow one activation.
            super.setActiveRecursive(active);
            MouseDevice device = AbstractFontRenderer.getConfig();
            // With no mouse device, nothing is pushed or popped.
            if (device != null) {
               if (active) {
                  ToggleMode toggleMode = ToggleMode.DISABLE;
                  ((MouseHandler)device).pushMode(toggleMode);
               } else {
                  ((MouseHandler)device).popMode();
               }
            }
            return;
         default:
            super.setActiveRecursive(active);
      }
   }

   public GameMenuWidget(String title, CharSequence[] items) {
      super(title, items);
      this.mode = 1;
   }
}
