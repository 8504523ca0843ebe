package app.model5;

import game.mission.World;

/** What an armed piece aims at, and whether it reaches it. */
public final class PieceAim
{
	public	final	Piece	piece	;
	/** The piece aimed at; null while none is. */
	public	Piece			target	;

	public PieceAim( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean canReach( final World world )
	{
		return target != null && target.active && piece.range.canReach( target ) != null;
	}
}
