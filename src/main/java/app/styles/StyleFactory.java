package app.styles;

import app.layout.ReaderOverlay;
import app.skin.AbstractStyleParser;

/**
 * Builds the looks of dialogs from the style parser of the current game.
 */
public final class StyleFactory {

   private StyleFactory() {
   }

   /**
    * The overlay that dialogs and list menus draw with, as the skin describes it.
    */
   public static ReaderOverlay createReaderOverlay(AbstractStyleParser parser, AbstractStyleParser skin) {
      return new ReaderOverlay(skin);
   }
}
