package actions;

/**
 * The listener of a game or shop page, chosen by kind: 7 the live games screen of a page, 23 a
 * product row, 24 the map link of a game's details, 26 the product details screen of a page; the
 * shop pages' own listeners: 0 the currency details screen, 12 the item screen, 15 the products
 * and specials screen, 20 the pay with coins screen.
 */
public final class GameAction extends app.ui8.StateListenerAdapter {
	public final int kind;
	public final Object target;

	public GameAction(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/** Kind 23: the row's buy button buys the row's product through its purchase. */
	@Override
	public void onToggleOff() {
		if (this.kind == 23) {
			app.items.ItemPanel row = (app.items.ItemPanel) this.target;
			row.callback.buy(row.product);
		}
	}
}
