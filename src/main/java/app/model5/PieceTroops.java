package app.model5;

import app.collect.ObjectList;

/** The troops that a piece keeps, and their regeneration. */
public final class PieceTroops
{
	/** The troops of the major kind that the piece uses. */
	public	final	ObjectList	useMajor	= new ObjectList();
	/** Troops that the piece may hold; it regenerates up to that number. */
	public	int		max			;
	public	boolean	regenerating	;

	public final boolean canRegenerate()
	{
		return useMajor.size < max;
	}
}
