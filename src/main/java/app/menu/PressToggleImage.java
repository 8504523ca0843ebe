/*
 * An image wrapper that shows readyImage while its action reports ready and idleImage otherwise.
 */
package app.menu;

import app.editor.AbstractFontRenderer;
import app.pixel.Canvas;
import app.effects.AlignedWrapper;
import app.graphics.BatchApi;

public final class PressToggleImage extends AlignedWrapper {
   public final AbstractFontRenderer action;
   public final Canvas readyImage;
   public final Canvas idleImage;

   public PressToggleImage(AbstractFontRenderer action, Canvas readyImage, Canvas idleImage) {
      super(null);
      this.action = action;
      this.readyImage = readyImage;
      this.idleImage = idleImage;
   }

   @Override
   public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
      // The child is chosen again on every draw, so a change such as MenuActionButton's fullscreen
      // state shows on the next frame without any notification.
      this.setChild(this.action.isReady()?this.readyImage:this.idleImage);
      super.drawRegionTimed(batch, x, y, width, height, time);
   }
}
