package stock;

/**
 * An amount of one resource, as a crafting recipe lists its inputs and outputs (see
 * app.codec.CraftingRecipe).
 */
public interface ResourceAmount {

	/** The resource that the amount is of. */
	StockItem resource();
}
