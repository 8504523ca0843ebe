package app.checkout;

import app.editor.AbstractFontRenderer;
import app.state.ArenaFactory;
import icons.IconFactory;

/**
 * The receipt that ends a checkout, under panel type 28: its key, whose builder (ArenaFactory)
 * makes the CheckoutScreen that shows it.
 */
public final class ReceiptScreen {

   /** Key that a resolver builds the receipt's screen for. */
   public static final AbstractFontRenderer TYPE_ID = new AbstractFontRenderer(10) {
      @Override
      public IconFactory createLayout() {
         return new ArenaFactory(null);
      }
   };

   private ReceiptScreen() {
   }
}
