package app.model5;

/** How far a piece reaches, as the square of the planar distance so that no root is taken. */
public final class PieceRange
{
	public	final	Piece	piece	;
	public	long			maxDistSq	;

	public PieceRange( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** The other piece when it stands within reach, else null. */
	public final Piece canReach( final Piece other )
	{
		return
			other != null &&
			piece.placed.position.planarDistSqTo( other.placed.position ) <= maxDistSq ?
			other :
			null;
	}
}
