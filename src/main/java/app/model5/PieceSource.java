package app.model5;

/** A portal's own source: whether it is switched on, and whether it is the primary end. */
public final class PieceSource
{
	public	boolean	enabled	;
	public	boolean	primary	;

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final boolean isPrimary()
	{
		return enabled && primary;
	}
}
