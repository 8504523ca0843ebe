/*
 * Reads and clears the content slot of a TextureEditor's button, serving the context menu as its
 * value and the remove item as its action. The slot is the child of the aligned wrapper inside the
 * fixed-size normal-state icon.
 */
package app.checkout;

import app.data.ValueAccessor;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.film.Film;
import app.menu2.ActionCallback;
import app.ui8.PressState2;

public final class ImageSource implements ValueAccessor, ActionCallback {
   public final TextureEditor owner;

   public ImageSource(TextureEditor owner) {
      this.owner = owner;
   }

   @Override
   public Object getValue() {
      // The slot's child must be a Film or null; any other type makes this cast throw.
      return (Film)((AlignedWrapper)((FixedSizeWrapper)this.owner.model.icons[PressState2.NORM.ordinal()]).child).child;
   }

   @Override
   public void reset() {
      ((AlignedWrapper)((FixedSizeWrapper)this.owner.model.icons[PressState2.NORM.ordinal()]).child).setChild(null);
   }

   /** The menu action: the same as reset. */
   @Override
   public void onAction() {
      this.reset();
   }
}
