package app.avatar2;

import app.avatar.BreedStyleKey;
import app.ui8.StateListenerAdapter;

/**
 * Listener of the avatar selection screen's add button (kind 0): opens the avatar makers for the
 * breed and style selected in the screen's list (all types when none is selected), where more
 * parts are added.
 */
public final class AddButtonHandler extends StateListenerAdapter {
   public final AvatarSelectionScreen screen;
   public final int kind;

   public AddButtonHandler(AvatarSelectionScreen screen, int kind) {
      this.screen = screen;
      this.kind = kind;
   }

   @Override
   public final void onToggleOff() {
      AvatarSelectionScreen screen = this.screen;
      int index = screen.itemsList.selectedIndex;
      // The list rows follow the order of the cache's keys.
      BreedStyleKey selected = index >= 0 && index < screen.itemCache.list.size ? (BreedStyleKey) screen.itemCache.get(index) : null;
      screen.scrollView.submitRequest(selected);
   }
}
