package app.model5;

/** The stance that a piece holds when it has no orders: idle or roaming, and the alteration that ends it. */
public final class PieceStance
{
	public	boolean	roaming	;
	/** Model that the piece alters to when the stance ends; null for none. */
	public	Model	endAlter	;
	/** Flags of the stance; zero while none is set. */
	public	int		flags		;

	public final boolean isIdle()
	{
		return !roaming && flags == 0;
	}

	public final boolean hasEndAlter()
	{
		return endAlter != null;
	}

	public final boolean computeFlags()
	{
		return flags != 0;
	}
}
