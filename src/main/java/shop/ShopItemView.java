package shop;

import gui.GridRow;

/**
 * One item of the shop's grid: the cell holds the binding of the offer it shows.
 */
public final class ShopItemView {
	public final GridRow holder;

	public ShopItemView(GridRow holder) {
		this.holder = holder;
	}
}
