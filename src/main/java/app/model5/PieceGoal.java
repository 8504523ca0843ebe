package app.model5;

import game.mission.World;

/** A goal piece's goal: reached once the world's turn has come to it. */
public final class PieceGoal
{
	/** The turn at which the goal is reached; negative while it has none. */
	public	int	turn	= -1;

	public final boolean isReached( final World world )
	{
		return turn >= 0 && world.getTurnCount() >= turn;
	}
}
