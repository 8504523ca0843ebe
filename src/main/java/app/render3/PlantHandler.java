package app.render3;

import app.ui12.MultiCallback;
import plural.core.CardinalPluralRule;

/**
 * Keeps AbstractHandler's zero sizes and adds a test method.
 */
public final class PlantHandler extends AbstractHandler implements CardinalPluralRule {
   public static final PlantHandler INSTANCE = new PlantHandler();
   public static final MultiCallback TYPE = new MultiCallback(26);
   /** The skin's factory for this handler is registered under KEY; DEFAULT is the shared one. */
   public static final MultiCallback KEY = TYPE;
   public static final PlantHandler DEFAULT = INSTANCE;

   /**
    * Returns false for every pair of arguments.
    */
   @Override
   public final boolean test(int first, int second) {
      return false;
   }
}
