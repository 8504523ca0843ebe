package app.render3;

import app.events2.ItemSource;
import app.graphics.Batch;

/**
 * Model of widgets that draws nothing of its own and adds no size, so a layout measures and draws
 * only its children; the models of the kinds check the widget's type (handleNode).
 */
public abstract class PlainHandler implements ItemSource {

   /**
    * The model adds no frame around the child, so every size it contributes is 0.
    */
   @Override
   public int measurePreferredWidth(int index) {
      return 0;
   }

   @Override
   public final int getMarginLeft() {
      return 0;
   }

   @Override
   public final int measurePreferredHeight(int index) {
      return 0;
   }

   @Override
   public final int getMaxWidth() {
      return 0;
   }

   @Override
   public final void renderContent(Batch batch) {
   }

   @Override
   public final void render(Batch batch) {
   }
}
