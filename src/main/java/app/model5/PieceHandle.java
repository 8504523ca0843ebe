package app.model5;

import actor.Actor;
import app.codec.Vec3i;
import game.mission.World;

/** The player that a piece is bound to, and the hand-over of the piece to another player. */
public final class PieceHandle
{
	public	final	Piece	piece	;
	/** The player that the piece is bound to; null while it is free. */
	public	Actor			owner	;

	public PieceHandle( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean isBound()
	{
		return owner != null;
	}

	public final boolean canAct( final World world )
	{
		return piece.unit.canAct();
	}

	/** A piece may change hands while it is in play and has owner rules. */
	public final boolean canTransfer( final World world )
	{
		return piece.active && piece.hasValidator && !piece.unit.removed;
	}

	public final void transferTo( final World world , final Actor actor )
	{
		owner = actor;
		if( piece.hasValidator )
			piece.ownership.owner = actor;
	}

	/** The position that a chained spell jumps to at this piece. */
	public final Vec3i rollValue( final World world )
	{
		return piece.placed.position;
	}
}
