package app.model5;

/** The pathing of a piece: the rules by which it reaches other pieces. */
public final class PiecePathing
{
	public final class Rules
	{
		/** True when the other piece is within reach, or, unless the check is strict, when this one can move to it. */
		public final boolean canReach( final Piece other , final boolean strict )
		{
			return other != null && ( piece.range.canReach( other ) != null || !strict && piece.canMove && !piece.immobile );
		}
	}

	public	final	Piece	piece	;
	public	final	Rules	rules	= new Rules();

	public PiecePathing( final Piece piece_ )
	{
		piece = piece_ ;
	}
}
