package app.model5;

import game.mission.World;

/** Movement settings of a piece that the editor sets and applies. */
public final class PieceMover
{
	public	final	Piece	piece	;
	public	boolean			enabled	;
	/** Speed that the settings give the piece. */
	public	int				speed	;

	public PieceMover( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final boolean canMove()
	{
		return enabled && piece.canMove && !piece.immobile && !piece.stunned;
	}

	/** Gives the piece the speed of these settings; a disabled mover stops it. */
	public final void applyTo( final World world )
	{
		piece.speed.value = enabled ? speed : 0;
		if( !enabled )
			piece.moving = false;
	}
}
