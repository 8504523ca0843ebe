package app.model5;

import game.mission.World;

/** What the editor shows of a piece's secondary part: the hit points that it has. */
public final class PieceSecondaryView
{
	public	final	Piece	piece	;
	public	int				hp		;

	public PieceSecondaryView( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** Sets the hit points, within the secondary part's maximum. */
	public final void applyAmount( final int amount , final World world )
	{
		hp = Math.max( 0 , Math.min( amount , piece.secondary.stats.maxHp ) );
	}
}
