/*
 * Reads and clears the content slot of an ImageEditor's button, and serves both as the context
 * menu's value source and as the remove action. The slot sits inside the button's normal-state
 * icon: a fixed-size wrapper, whose child is an aligned wrapper, whose child is the content.
 */
package app.checkout;

import app.data.ValueAccessor;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.film.Clip;
import app.menu2.ActionCallback;
import app.ui8.PressState2;

public final class ContentAccessor implements ValueAccessor, ActionCallback {
   public final ImageEditor owner;

   public ContentAccessor(ImageEditor owner) {
      this.owner = owner;
   }

   @Override
   public Object getValue() {
      // The slot's child must be a Clip or null; any other type makes this cast throw.
      return (Clip)((AlignedWrapper)((FixedSizeWrapper)this.owner.model.icons[PressState2.NORM.ordinal()]).child).child;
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
