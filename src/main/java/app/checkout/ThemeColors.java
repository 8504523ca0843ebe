/*
 * Editor view whose target is its button model, which stays null until assigned;
 * UploadTask.onStateChanged reads its handler to reach the form's delegate.
 */
package app.checkout;

import app.effects.SolidRect;
import app.ui8.Button;
import widget.Element;

public final class ThemeColors extends BaseEditor {
   public static final SolidRect colorTransparent = new SolidRect(Integer.MIN_VALUE);
   public static final SolidRect colorBlue = new SolidRect(-16728077);
   public static final SolidRect colorWhite = new SolidRect(-1);
   public static final SolidRect colorNone = new SolidRect(Integer.MIN_VALUE);
   public Button model;
   /**
    * Its target must be a GameFormController whose payload is a CachedDelegate or null.
    */
   public UploadTask handler;

   public ThemeColors(Object owner) {
      super(owner);
   }

   @Override
   public final Element getTarget() {
      return this.model;
   }
}
