/*
 * Binds a ContentView through handleNode, then answers size queries and drawing from that view's
 * content, giving 0 sizes and skipping drawing when content is null. The binding lives in a field,
 * so one ContainerHandler serves one view at a time and a new handleNode call replaces it;
 * PistonTypeProvider returns its TYPE.
 */
package app.render3;

import app.callback5.PairPredicate;
import app.graphics.Batch;
import app.model4.ContentView;
import app.ui12.MultiCallback;
import widget.Widget;

public final class ContainerHandler implements PairPredicate {
   public static final MultiCallback TYPE = new MultiCallback(26);
   /**
    * Set by handleNode; every measure and render call before handleNode throws NullPointerException.
    */
   public ContentView container;

   @Override
   public final void handleNode(Widget widget) {
      // If the cast fails with ClassCastException the earlier binding stays in place.
      this.container = (ContentView)widget;
   }

   @Override
   public final boolean test(int first, int second) {
      return false;
   }

   @Override
   public final int measurePreferredWidth(int index) {
      ContentView view = this.container;
      return view.content != null ? view.content.getWidthAt(index) : 0;
   }

   @Override
   public final int getMarginLeft() {
      ContentView view = this.container;
      // Returns the content's total height, or 0 without content.
      return view.content != null ? view.content.getHeight() : 0;
   }

   @Override
   public final int measurePreferredHeight(int index) {
      ContentView view = this.container;
      return view.content != null ? view.content.getHeightAt(index) : 0;
   }

   @Override
   public final int getMaxWidth() {
      ContentView view = this.container;
      // Total content width, or 0 without content.
      return view.content != null ? view.content.getWidth() : 0;
   }

   @Override
   public final void render(Batch batch) {
      ContentView view = this.container;
      // Draws the bound content over the whole view area, if there is any.
      if (view.content != null) {
         view.content.drawRegionTimed(batch, 0, 0, view.width, view.height, batch.getTime());
      }

   }

   @Override
   public final void renderContent(Batch batch) {
   }
}
