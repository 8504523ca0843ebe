package app.items;

import app.inventory.Product;
import app.model4.AlignedWidget;
import app.purchase.PurchaseAction;
import app.ui6.ProductItem;

/**
 * One row of the product list of the shop (kind 11): shows the view of its product item; product
 * is the product it offers and callback the purchase that a click on its button starts.
 */
public final class ItemPanel extends AlignedWidget {
    public final ProductItem item;
    public final int kind;
    public Product product;
    public PurchaseAction callback;

    public ItemPanel(ProductItem item, int kind) {
        super(item.getTarget());
        this.item = item;
        this.kind = kind;
    }
}
