/*
 * Supplies single layout numbers by mode: 64 when the loader is enabled and not high-res (else 0),
 * the loader's max dimension, its limit, or 40 or 10 by table width. The target must be an
 * ImageLoader for modes 0 to 2 and a StateMenu otherwise, or the cast fails.
 */
package app.menu;

import app.editor.AbstractFontRenderer;
import app.checkout.ImageLoader;

public final class MetricProvider extends AbstractFontRenderer {
   public final int mode;
   public final Object target;

   public MetricProvider(Object target, int mode) {
      super(28);
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final int getMetric() {
      int metric = 0;
      boolean shown = false;
      switch(this.mode) {
      case 0:
         ImageLoader loader = (ImageLoader)this.target;
         if(loader.enabled && !loader.isHighRes()) {
            shown = true;
         }

         if(shown) {
            metric = 64;
         }

         return metric;
      case 1:
         return ImageLoader.getMaxDimension((ImageLoader)this.target);
      case 2:
         return ((ImageLoader)this.target).getLimit();
      default:
         // A table exactly 600 wide gets 40.
         return ((StateMenu)this.target).table.width >= 600?40:10;
      }
   }
}
