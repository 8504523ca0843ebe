package app.purchase;

import app.account.Account;
import app.inventory.PriceTable;

/**
 * The purchase listener of a product row, chosen by kind: 20 a row of the products and specials
 * screen (target), whose product is bought for the account (null: the player) at the prices of
 * the table, which has the coin prices where the store takes coins.
 */
public final class PurchaseAction {
	public final Object target;
	public final Account account;
	public final PriceTable prices;
	public final int kind;

	public PurchaseAction(Object target, Account account, PriceTable prices, int kind) {
		this.target = target;
		this.account = account;
		this.prices = prices;
		this.kind = kind;
	}

	/**
	 * Buys the product for the account (null: the player) on the page that purchases through the
	 * client's inventory; the page shows the purchase's outcome.
	 */
	public void buy(app.inventory.Product product) {
		app.action2.InventoryBuyPanel panel = (app.action2.InventoryBuyPanel) icons.Icons.DEFAULT.create(app.action2.InventoryBuyPanel.TYPE);
		app.ui11.PageFactory page = new app.ui11.PageFactory(panel, 14);
		panel.handler = new app.action2.ActionHandler(page, 14);
		panel.buyer = ((app.client.Inventory) app.state.GameRegistry.context.clockProvider).cashier;
		panel.productRef = product;
		panel.wallet = this.account != null ? this.account.key : null;
		app.ui13.GameBase.root.handlePress(page);
	}
}
