/*
 * A button that also draws its caption with its own font, centred over the button, unless
 * hideCaption is set.
 */
package app.menu;

import app.advice.InputRenderer;
import app.font.ScopedStateNode;
import app.font.Alignment;
import app.graphics.Batch;
import app.ui8.Button;

public final class CenteredTitle extends Button {
   public final boolean hideCaption;
   public final ScopedStateNode font;
   public final CharSequence caption;

   public CenteredTitle(InputRenderer renderer, boolean hideCaption, ScopedStateNode font, CharSequence caption) {
      super(renderer, null, null, null);
      this.hideCaption = hideCaption;
      this.font = font;
      this.caption = caption;
   }

   @Override
   public final void render(Batch batch) {
      super.render(batch);
      if(!this.hideCaption) {
         // The caption box starts 100 left of the button and is 200 wider, so its centre matches
         // the button's centre and a caption may extend up to 100 past either side. It sits 2
         // above top and is 20 high.
         this.font.drawBox(batch, this.caption, -100, this.top - 2, this.width + 200, 20, Alignment.CENTRED, Alignment.POPULAR);
      }

   }
}
