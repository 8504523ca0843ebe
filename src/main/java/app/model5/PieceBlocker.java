package app.model5;

/**
 * Whether a piece blocks others and whether it is blocked itself, from its play state: a piece
 * blocks the cell it occupies unless it is passable, and it is blocked while it is paused or its
 * power is off.
 */
public final class PieceBlocker
{
	public	final	Piece	piece	;

	public PieceBlocker( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isBlocking()
	{
		return !piece.state.passable;
	}

	public final boolean isBlocked()
	{
		return piece.state.paused || piece.status.isDisabled();
	}
}
