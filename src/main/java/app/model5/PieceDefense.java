package app.model5;

import game.mission.World;

/** The defense that a piece holds: it defends while it is armed and its owner is in play. */
public final class PieceDefense
{
	public	final	Piece	piece	;
	public	boolean			armed	;

	public PieceDefense( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isDefender( final World world )
	{
		return armed && piece.active && ( !piece.hasValidator || piece.ownership.isActive() );
	}
}
