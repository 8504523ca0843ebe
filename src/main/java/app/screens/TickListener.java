/*
 * On each change, resets the owner's view when the tab chosen by kind has a selection. Kind 0
 * checks firstTab and any other kind checks secondTab; a negative selectedIndex skips the reset.
 */
package app.screens;

import app.ui8.Callback;

public final class TickListener implements Callback {
   public final int kind;
   public final MainScreen owner;

   public TickListener(MainScreen owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onChange() {
      switch(this.kind) {
      case 0:
         if(this.owner.firstTab.selectedIndex >= 0) {
            this.owner.resetView();
         }
         break;
      default:
         if(this.owner.secondTab.selectedIndex >= 0) {
            this.owner.resetView();
         }
      }

   }
}
