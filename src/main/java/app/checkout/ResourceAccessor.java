/*
 * Gives a ResourceEditor's context menu its value, the PictBase from getImageData, and clears that
 * slot on reset or when the remove item is chosen.
 */
package app.checkout;

import app.data.ValueAccessor;
import app.effects.AlignedWrapper;
import app.effects.FixedSizeWrapper;
import app.menu2.ActionCallback;
import app.ui8.PressState2;

public final class ResourceAccessor implements ValueAccessor, ActionCallback {
   public final ResourceEditor owner;

   public ResourceAccessor(ResourceEditor owner) {
      this.owner = owner;
   }

   @Override
   public Object getValue() {
      return this.owner.getImageData();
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
