package app.action2;

import app.checkout.ActionDispatcher;
import app.daemon.ComponentProvider;
import app.model4.LinearLayout;
import app.ui13.GameBase;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

/**
 * The "existing purchases" entry of the menu: one button that restores the purchases made with
 * the store, run through the context that the menu hands in.
 */
public final class PurchasesScreen extends ViewBase {
   public static final StoreKey boxid = new StoreKey(29);
   public final LinearLayout content = GameBase.verticalBox(4);
   public final Button restoreButton;
   public ComponentProvider theme;

   public PurchasesScreen(IconLinkResolver icons) {
      super(icons);
      this.restoreButton = new Button(GameBase.translate("RestorePurchases[i18n]: Restore Purchases"));
      // Presses run ActionDispatcher 26, which restores the purchases through the context.
      this.restoreButton.stateListener = new ActionDispatcher(this, 26);
      this.content.addChild(this.restoreButton, false);
   }

   @Override
   public final Element getTarget() {
      return this.content;
   }
}
