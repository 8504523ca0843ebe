package app.model5;

import game.mission.World;

/** How far a piece may turn or move in a span of time. */
public final class PieceRanges
{
	/** Range covered in one second. */
	public	int	perSecond	;

	public final int resolveRange( final int deltaMs , final World world )
	{
		return ( int ) ( ( long ) perSecond * deltaMs / 1000L );
	}
}
