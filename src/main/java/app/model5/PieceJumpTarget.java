package app.model5;

import game.mission.World;

/** The piece that a jumping piece jumps to, by its id. */
public final class PieceJumpTarget
{
	public	long	targetId	;

	/** True when the target is set and stands in the world. */
	public final boolean isValid( final World world )
	{
		return targetId != 0L && world.findPiece( targetId ) != null;
	}
}
