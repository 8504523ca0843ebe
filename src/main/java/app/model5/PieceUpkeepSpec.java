package app.model5;

/** Which upkeep category a piece falls in, and whether that category is counted in its world's traffic. */
public final class PieceUpkeepSpec
{
	public static final class Category
	{
		public	boolean	counted	;

		public final boolean isCounted()
		{
			return counted;
		}
	}

	public	final	Category	category	= new Category();
}
