package app.model5;

/** Profile of a piece: how high it stands, whether it counts, and the alteration that ends it. */
public final class PieceProfile
{
	/** Height above the ground; a piece with a height blocks a line of fire. */
	public	int		height	;
	public	boolean	enabled	;
	/** Model that the piece alters to at its end; null for none. */
	public	Model	endAlter	;
	/** Flags of the profile; zero while none is set. */
	public	int		flags		;

	public final boolean hasEndAlter()
	{
		return endAlter != null;
	}

	public final boolean computeFlags()
	{
		return flags != 0;
	}
}
