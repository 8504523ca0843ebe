package items;

import app.collect.ObjectList;
import game.assets.Item;

/**
 * A named group of items that a user's item list is updated with (UserManager.updateItems sends
 * the name, then each item).
 */
public final class ItemBatch {
	public final String name;
	public final ObjectList<Item> items;

	public ItemBatch(String name, ObjectList<Item> items) {
		this.name = name;
		this.items = items;
	}
}
