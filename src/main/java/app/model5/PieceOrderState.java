package app.model5;

import game.mission.World;

/** Progress of the order that a piece carries out, and the turn at which it was last reset. */
public final class PieceOrderState
{
	public	int	progress	;
	public	int	resetTurn	;

	public final void reset( final int progress_ , final World world )
	{
		progress = progress_ ;
		resetTurn = world.getTurnCount();
	}
}
