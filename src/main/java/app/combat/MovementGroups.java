package app.combat;

import stock.ItemCount;
import stock.StockItem;

/**
 * The item groups of a piece's movement: what it carries out and what comes in.
 */
public final class MovementGroups {
	public ItemCount[] outgoing = new ItemCount[0];
	public ItemCount[] incoming = new ItemCount[0];

	/**
	 * The incoming count of one item, or null when none comes in.
	 */
	public final ItemCount findIncoming(StockItem item) {
		for (int i = 0; i < this.incoming.length; i++) {
			if (this.incoming[i].item.equals(item)) {
				return this.incoming[i];
			}
		}
		return null;
	}
}
