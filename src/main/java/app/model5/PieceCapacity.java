package app.model5;

/** How much a piece can hold, and whether its bay takes pieces of a model. */
public final class PieceCapacity
{
	public	final	Piece	piece	;
	/** Amount that the piece can hold. */
	public	int				amount	;

	public PieceCapacity( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** True when the piece's bay takes the model and has a stand free for it. */
	public final boolean accepts( final Model model )
	{
		return
			piece.hasMountBay &&
			piece.mountBay.hasBayModel( model ) &&
			piece.rally.rallyPoints.size < piece.mountBay.bayStand.size;
	}
}
