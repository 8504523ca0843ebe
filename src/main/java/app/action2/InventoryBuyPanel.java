/*
 * A screen that starts a purchase when it is drawn. drawTo logs a trace and builds a purchasing
 * progress label. It then asks the buyer inventory to buy productRef with wallet and passes a
 * PurchaseAction (code 1) that holds this panel and the label.
 */
package app.action2;

import app.crash.Diagnostics;
import app.gameui.Label;
import app.gui.column.Strings;
import app.inventory.Inventory;
import app.inventory.Product;
import app.account.UserId;
import icons.ViewBase;
import widget.Widget;

public final class InventoryBuyPanel extends ViewBase {
    public static final ScreenType TYPE = new ScreenType(17);
    /**
     * Its target must be a PageFactory, because ReloadTask reads that page's callback as an
     * ActionHandler.
     */
    public ActionHandler handler;
    public Inventory buyer;
    public Product productRef;
    public UserId wallet;

    /**
     * Each draw starts a new purchase, so buyer, productRef and wallet must be set before the
     * first draw.
     */
    @Override
    public final void drawTo(Widget canvas, int x, int y) {
        Diagnostics.logTrace("XUInventoryBuy.open(...)");
        Label progress = Strings.progressLabel("purchasing[i18n]: purchasing",
                new StringBuilder(), "...", true);
        this.buyer.purchaseProduct(
                new PurchaseAction(this, progress, 1), this.productRef, this.wallet);
    }

    public InventoryBuyPanel(Object owner) {
        super(owner);
    }
}
