/*
 * Computes horizontal offsets for the menu dial from the table width and the image loader's sizes.
 * In high-resolution mode the free space is width minus limit minus max dimension. The value is
 * half of that space when the half is at least 310, otherwise 310 when the free space reaches it,
 * otherwise the whole free space. Mode 0 adds the limit to this value; other modes return it
 * alone. Without high resolution, both modes return half of what is left after the max dimension.
 */
package app.menu;

import app.editor.AbstractFontRenderer;
import app.checkout.ImageLoader;

public final class DialOffsetProvider extends AbstractFontRenderer {
   public final int mode;
   public final StateMenu menu;
   public final ImageLoader loader;

   public DialOffsetProvider(StateMenu menu, ImageLoader loader, int mode) {
      super(28);
      this.mode = mode;
      this.menu = menu;
      this.loader = loader;
   }

   @Override
   public final int getMetric() {
      int metric;
      boolean highRes;
      ImageLoader loader;
      StateMenu menu;
      switch(this.mode) {
      case 0:
         loader = this.loader;
         highRes = loader.isHighRes();
         menu = this.menu;
         if(highRes) {
            int limit = loader.getLimit();
            int free = menu.table.width - limit - ImageLoader.getMaxDimension(loader);
            int half = free / 2;
            // Example: table width 1000, limit 100 and max dimension 200 give free 700, half 350,
            // metric 450. Width 700 gives free 400, half 200, metric 410. Width 500 gives free
            // 200, metric 300.
            metric = half < 310?(free < 310?limit + free:limit + 310):limit + half;
         } else {
            metric = (menu.table.width - ImageLoader.getMaxDimension(loader)) / 2;
         }

         return metric;
      default:
         loader = this.loader;
         highRes = loader.isHighRes();
         menu = this.menu;
         if(highRes) {
            int limit = loader.getLimit();
            metric = menu.table.width - limit - ImageLoader.getMaxDimension(loader);
            int half = metric / 2;
            // Here the limit is left out, so for the same inputs the results are 350, 310 and 200.
            if(half < 310) {
               if(metric >= 310) {
                  metric = 310;
               }
            } else {
               metric = half;
            }
         } else {
            metric = (menu.table.width - ImageLoader.getMaxDimension(loader)) / 2;
         }

         return metric;
      }
   }
}
