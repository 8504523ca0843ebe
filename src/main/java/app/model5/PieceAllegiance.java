package app.model5;

import actor.Actor;

/** Which side a piece is on as a player sees it: his own, an ally's, or an enemy's. */
public final class PieceAllegiance
{
	public	final	Piece	piece	;

	public PieceAllegiance( final Piece piece_ )
	{
		piece = piece_ ;
	}

	private Actor owner()
	{
		return piece.hasValidator ? piece.ownership.owner : null;
	}

	/** True when the player owns the piece. */
	public final boolean timeToKill( final Actor player )
	{
		final Actor owner = owner();
		return owner != null && owner == player;
	}

	/** True when the piece belongs to an ally of the player, not to the player himself. */
	public final boolean isAllyOf( final Actor player )
	{
		final Actor owner = owner();
		return owner != null && player != null && owner != player && owner.isAlliedWith( player );
	}

	/** True when the player may fight the piece: it is unowned, or its owner is no friend of his. */
	public final boolean validate( final Actor player )
	{
		final Actor owner = owner();
		return player != null && ( owner == null || owner != player && !owner.isAlliedWith( player ) );
	}
}
