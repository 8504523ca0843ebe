package app.task;

import app.crash.Diagnostics;
import app.game.ui.GameMenu;
import app.menu2.IndexedClickListener;

/**
 * One callback class for several menus and menu-started jobs; kind picks the branch and how owner
 * is cast.
 * <ul>
 * <li>12: the in-game menu (owner a {@link GameMenu}); entries are Resume 0, Options 1 and Leave
 * Game 2, and every choice closes the menu; Leave Game then runs the menu's action handler.</li>
 * <li>27: a pack build started from the mod menu; the outcome is logged.</li>
 * </ul>
 */
public final class MenuCallback implements IndexedClickListener {
   public final int kind;
   public final Object owner;
   /** The entry the menu was opened for, where the menu belongs to one (a mod entry, say). */
   public Object entry;

   public MenuCallback(Object owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /** A click without an entry index counts as the first entry. */
   @Override
   public final void onClick() {
      this.onIndexClick(0);
   }

   @Override
   public final void onIndexClick(int index) {
      switch (this.kind) {
         case 12: {
            GameMenu menu = (GameMenu) this.owner;
            menu.menu.refreshState();
            // Leave Game: the menu's handler tells its opener (the launcher's accept)
            if (index == 2) {
               menu.actionHandler.onClick();
            }
            return;
         }
         default:
            return;
      }
   }

   /** Kind 27: the pack was built. */
   public final void onSuccess() {
      Diagnostics.logInfo("Pack built.");
   }

   /** Kind 27: building the pack failed. */
   public final void onFailure(Exception error) {
      Diagnostics.logErrorException("Error building pack.", error);
   }
}
