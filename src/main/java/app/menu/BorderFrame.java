/*
 * Draws a filled rectangle with a two-pixel border. Style 0 and every other style use swapped
 * colours: the fill colour of style 0 becomes the border colour of the rest.
 */
package app.menu;

import app.editor.ModeNode;
import app.graphics.BatchApi;

public final class BorderFrame extends ModeNode {
   public final int style;

   public BorderFrame(int style) {
      super(0);
      this.style = style;
   }

   @Override
   public final void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
      switch(this.style) {
      case 0:
         batch.fillRect((float)x, (float)y, (float)width, (float)height, -8046831);
         // Two one-pixel outlines, the second inset by one on each side, make the two-pixel
         // border. For x=10 and width=50, the inner outline starts at x=11 with width 48.
         batch.drawRect((float)x, (float)y, (float)width, (float)height, -23789);
         batch.drawRect((float)(x + 1), (float)(y + 1), (float)(width - 2), (float)(height - 2), -23789);
         return;
      default:
         batch.fillRect((float)x, (float)y, (float)width, (float)height, -73029);
         batch.drawRect((float)x, (float)y, (float)width, (float)height, -8046831);
         batch.drawRect((float)(x + 1), (float)(y + 1), (float)(width - 2), (float)(height - 2), -8046831);
      }
   }
}
