package app.model5;

/** A portal piece's other end. */
public final class PiecePortal
{
	/** The portal that this one connects to; null while it has none. */
	public	Piece	target	;

	/** True when the other end is set and still in play. */
	public final boolean canConnect()
	{
		return target != null && target.active && target.isPortal;
	}
}
