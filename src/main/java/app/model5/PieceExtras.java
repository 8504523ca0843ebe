package app.model5;

import app.codec.Notice;
import game.mission.World;

/** Extra notices that a flagged piece runs once it is spawned. */
public final class PieceExtras
{
	public	final	Piece		piece	;
	public	Notice[]			notices	= new Notice[ 0 ];
	/** True once the extras have run. */
	public	boolean				active	;

	public PieceExtras( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void activate( final World world )
	{
		if( active )
			return;
		active = true;
		final int turn = world.getTurnCount();
		for( final Notice notice : notices )
			world.applyEffect( turn , notice , piece );
	}
}
