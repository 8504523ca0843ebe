package app.model5;

import app.codec.Vec3i;
import game.mission.World;

/** Where a spawned piece is placed, and how many were spawned with it. */
public final class PieceProgress2
{
	public	final	Piece	piece	;
	/** Number of pieces spawned in the same go. */
	public	int				count	;

	public PieceProgress2( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** Places the piece at the entry point. */
	public final void place( final World world , final Vec3i entry , final int count_ )
	{
		piece.placed.position.assign( entry );
		count = count_ ;
	}
}
