package app.model5;

import game.mission.World;

/** The piece that a piece's need is met by, by its id. */
public final class PieceNeedTarget
{
	public	long	targetId	;

	/** True while the piece that meets the need stands in the world. */
	public final boolean isSatisfied( final World world )
	{
		if( targetId == 0L )
			return false;
		final Piece target = world.findPiece( targetId );
		return target != null && target.active;
	}
}
