/*
 * Item provider whose type is PlantHandler.TYPE, also exposed as PlantHandler.KEY.
 */
package app.render3;

import app.ui12.MultiCallback;

public final class PlantProvider extends AbstractItemProvider {
   @Override
   public final MultiCallback getType() {
      return PlantHandler.TYPE;
   }
}
