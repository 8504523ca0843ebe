package app.model5;

import app.codec.TargetRef;

/** The target that a piece holds: another piece or a position. */
public final class PieceTargetHolder
{
	public	final	Piece		piece	;
	public	final	TargetRef	ref		= TargetRef.create();

	public PieceTargetHolder( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void dropTarget()
	{
		ref.clear();
		piece.hasTarget = false;
	}
}
