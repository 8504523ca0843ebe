package app.model5;

import app.codec.CraftingRecipe;
import app.collect.ObjectList;

/** What a converter piece makes: its recipes, and the one that it runs now. */
public final class PieceConverter
{
	public	final	ObjectList<CraftingRecipe>	recipes	= new ObjectList<>();
	/** Index of the recipe that runs now. */
	public	int		index	;

	/** The recipe that runs now; null when the converter has none. */
	public final CraftingRecipe recipe()
	{
		return index >= 0 && index < recipes.size ? recipes.get( index ) : null;
	}
}
