package app.inventory;

import app.ids.SlotFactory;
import app.ids.Value;

/**
 * A sheet of the inventory that a play is entered on: its id, the category it is filed under, and
 * the template it was made from.
 */
public final class PlaySheet implements SlotFactory {
	public final Value key;
	public final Category category;
	public final SheetTemplate template;

	public PlaySheet(Value key, Category category, SheetTemplate template) {
		this.key = key;
		this.category = category;
		this.template = template;
	}

	@Override
	public Value id() {
		return key;
	}

	/**
	 * The category a sheet is filed under, by number; bundle sheets are filed under -100.
	 */
	public static final class Category {
		public final int id;

		public Category(int id) {
			this.id = id;
		}
	}
}
