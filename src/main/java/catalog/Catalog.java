package catalog;

/**
 * The game's data catalog that Registry.instance holds: the rating categories and the maps that a
 * game's settings name.
 */
public final class Catalog {
	/** The source of the rating categories. */
	public Object categories;

	/** The store of the maps, looked up by map id. */
	public Object maps;
}
