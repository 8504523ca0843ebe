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
}
