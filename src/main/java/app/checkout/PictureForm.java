package app.checkout;

import app.film.PictBase;

/**
 * The field of an editor form that holds the picture of the item edited; null while none is
 * chosen.
 */
public final class PictureForm {
   private PictBase image;

   public final PictBase getImage() {
      return this.image;
   }

   public final void setImage(PictBase image) {
      this.image = image;
   }
}
