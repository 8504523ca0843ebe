package rating;

import app.ids.SmallInt;
import categories.CategorySet;

/**
 * The rating categories of a category set in the order they are shown: their ids, with the set
 * that holds each category's details under its id.
 */
public final class CategoryList {
	/** The set that the categories come from. */
	public final CategorySet registry;
	private final SmallInt[] ids;

	public CategoryList(CategorySet registry, SmallInt[] ids) {
		this.registry = registry;
		this.ids = ids;
	}

	public int size() {
		return ids.length;
	}

	/** The id of the category at the index, 0 being the first shown. */
	public SmallInt get(int index) {
		return ids[index];
	}
}
