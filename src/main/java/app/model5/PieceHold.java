package app.model5;

import app.collect.ObjectList;

/** The hold of a piece with a mount bay: the models aboard and whether it takes more. */
public final class PieceHold
{
	public	final	ObjectList<Model>	models	= new ObjectList<>();
	/** Number of places in the hold. */
	public	int		capacity	;
	public	boolean	closed		;

	/** Number of places taken. */
	public final int slots()
	{
		return models.size;
	}

	public final boolean accepts( final Model model )
	{
		return !closed && model != null && models.size < capacity;
	}
}
