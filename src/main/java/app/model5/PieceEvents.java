package app.model5;

import app.codec.Notice;
import game.mission.World;

/** The notices that a piece runs when it starts, as when it changes hands. */
public final class PieceEvents
{
	public	final	Piece		piece		;
	public	Notice[]			startNotices	= new Notice[ 0 ];

	public PieceEvents( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void dispatchStartEvents( final World world )
	{
		final int turn = world.getTurnCount();
		for( final Notice notice : startNotices )
			world.applyEffect( turn , notice , piece );
	}
}
