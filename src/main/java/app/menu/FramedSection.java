/*
 * A toolbar whose style picks extra behaviour. Style 0 preloads resources each time it becomes
 * active, and styles 1 to 3 paint a background block behind their children. Only the element
 * constructor can set a style other than 0.
 */
package app.menu;

import app.gameui.Toolbar;
import app.graphics.Batch;
import app.stats.ResourceInitializer;
import widget.Element;

public final class FramedSection extends Toolbar {
   public final int style;

   public FramedSection(int columns) {
      super(columns, 0);
      this.style = 0;
   }

   @Override
   public void setActiveRecursive(boolean active) {
      switch(this.style) {
      case 0:
         super.setActiveRecursive(active);
         if(active) {
            // Preloading runs after the children are activated, and only on activation, never on
            // deactivation.
            ResourceInitializer.preloadResources();
         }

         return;
      default:
         super.setActiveRecursive(active);
      }
   }

   @Override
   public void render(Batch batch) {
      switch(this.style) {
      case 1:
         // The block starts 282 pixels in and is inset by one pixel at top and bottom. It is
         // filled before super.render, so the children draw over it.
         batch.fillRect(282, 1.0F, this.width - 282, this.height - 2, -13619152);
         super.render(batch);
         return;
      case 2:
         batch.fillRect(282, 1.0F, this.width - 282, this.height - 2, -13619152);
         super.render(batch);
         return;
      case 3:
         batch.fillRect(282, 1.0F, this.width - 282, this.height - 2, -13619152);
         super.render(batch);
         return;
      default:
         super.render(batch);
      }
   }

   public FramedSection(Element[] elements, int style) {
      super(elements);
      this.style = style;
   }
}
