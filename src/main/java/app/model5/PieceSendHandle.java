package app.model5;

import game.mission.World;

/** How a sent piece leaves the world: the pieces it carries leave with it. */
public final class PieceSendHandle
{
	public	final	Piece	piece	;
	/** Turn at which the piece left; negative while it is still here. */
	public	int				leftTurn	= -1;

	public PieceSendHandle( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final void leave( final World world )
	{
		leftTurn = world.getTurnCount();
		piece.hidden = true;
		piece.selected = false;
	}
}
