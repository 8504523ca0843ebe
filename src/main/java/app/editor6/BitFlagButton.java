/*
 * Keeps a toggle in sync with one flag bit of the first item in the toolbar's document. The toggle
 * is enabled and shows checked while that bit is clear, and it is disabled and unchecked when the
 * document has no items.
 */
package app.editor6;

import app.advice.SliderRenderer;
import app.error2.ArenaException;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.SimpleToggle;

public final class BitFlagButton extends SimpleToggle {
   public final int index;
   public final TransformToolbar toolbar;

   public BitFlagButton(TransformToolbar toolbar, SliderRenderer renderer, int index) {
      this.toolbar = toolbar;
      this.index = index;
      super(renderer);
   }

   @Override
   public final void update(Clock clock) {
      TransformToolbar toolbar = this.toolbar;
      int count = toolbar.document.getItemCount();
      if (count >= 1) {
         this.setState(ButtonState.ENABLED);
         int index = this.index;
         // buttons 0..3 map to the bits 8, 4, 2 and 1
         int mask;
         // mask is set to 2 before the index-2 test, so index 2 keeps it. Any index outside 0 to 3
         // throws, so only those four indexes are valid.
         if (index != 0) {
            if (index != 1) {
               mask = 2;
               if (index != 2) {
                  if (index != 3) {
                     throw new ArenaException("Index not implemented: " + index, 0);
                  }

                  mask = 1;
               }
            } else {
               mask = 4;
            }
         } else {
            mask = 8;
         }

         // Only the first item's flags are read, even when the document holds several items.
         this.checked = (toolbar.document.getFirstItem().flags & mask) == 0;
         return;
      }

      this.setState(ButtonState.DISABLED);
      this.checked = false;
   }
}
