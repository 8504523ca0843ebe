package categories;

import app.collect.NodeGroup;
import rating.CategoryList;

/**
 * The rating categories that a game's players are scored in: the list of them in the order they
 * are shown, each category's scores being fetched by its id.
 */
public final class CategorySet {
	/** The categories in the order they are shown; the list refers back to this set. */
	public CategoryList list;

	/** Each category by its id. */
	public final NodeGroup entries = new NodeGroup();
}
