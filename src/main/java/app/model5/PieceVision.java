package app.model5;

/** A piece's vision: whether it is switched on, and whether it shows the piece to others. */
public final class PieceVision
{
	public	boolean	enabled	;
	public	boolean	visible	;

	public final boolean isActive()
	{
		return enabled;
	}
}
