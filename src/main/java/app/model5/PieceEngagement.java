package app.model5;

import game.mission.World;

/** An engagement that a piece is in, which holds it until a turn of the world. */
public final class PieceEngagement
{
	/** Turn at which the engagement lets the piece go. */
	public	int	untilTurn	;

	public final boolean isBlockedBy( final World world )
	{
		return world.getTurnCount() < untilTurn;
	}
}
