package app.model5;

import app.codec.Vec3i;
import game.mission.World;

/** A piece's place in a chained spell: the offset that the chain reached it by. */
public final class PieceChain
{
	public	final	Vec3i	offset	= Vec3i.of( 0 , 0 , 0 );

	/** Drops the piece out of the chain. */
	public final void reset( final World world )
	{
		offset.set( 0 , 0 , 0 );
	}
}
