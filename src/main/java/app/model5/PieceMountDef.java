package app.model5;

import app.arena.Node;
import app.codec.Vec3i;
import game.mission.World;

/** The mounts that a piece takes: how many it holds, how many it may, and the area where it stands. */
public final class PieceMountDef
{
	public	final	Piece	piece	;
	/** Pieces mounted on it now. */
	public	int				count	;
	public	int				capacity	;

	public PieceMountDef( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isFull()
	{
		return count >= capacity;
	}

	/** The grid area at the position, or at the piece's own position when none is given. */
	public final Node locate( final World world , final Vec3i at )
	{
		return world.grid.getAreaAtPos( at != null ? at : piece.placed.position );
	}

	/** True when the piece has room to build a mount for the other piece; a strict check wants it in play. */
	public final boolean canBuildFor( final Piece other , final boolean strict )
	{
		return other != null && other != piece && !isFull() && ( !strict || other.active );
	}
}
