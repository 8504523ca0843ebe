package app.model5;

import game.mission.World;

/** What an armed piece aims at, and whether it reaches it. */
public final class PieceAim
{
	public	final	Piece	piece	;
	/** The piece aimed at; null while none is. */
	public	Piece			target	;

	public PieceAim( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean canReach( final World world )
	{
		return target != null && target.active && piece.range.canReach( target ) != null;
	}

	/** True when the position lies within the piece's reach; false for no position. */
	public final boolean canReach( final app.codec.Vec3i position )
	{
		return position != null && piece.placed.position.planarDistSqTo( position ) <= piece.range.maxDistSq;
	}

	/** Aims at the piece that the order names; a bare position names none, so nothing is aimed at. */
	public final void aimAt( final World world , final app.codec.TargetRef order )
	{
		target = order.resolve( world );
	}
}
