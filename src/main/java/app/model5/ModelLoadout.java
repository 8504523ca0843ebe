package app.model5;

import stock.StockItem;

/**
 * Loadout of a model: the stock item that its pieces carry.
 */
public final class ModelLoadout {
	public StockItem item;
}
