package app.model5;

import actor.Actor;
import app.codec.Movement;

/**
 * A piece as a unit of its player: how it moves, the limit group and type it counts toward, how
 * far it acts, and whether it may act or be taken over.
 */
public final class PieceUnit
{
	public	final	Piece	piece	;

	/** How the unit moves. */
	public	Movement	code		;
	/** Limit group and unit type that the unit counts toward. */
	public	int			groupId		;
	public	int			typeId		;
	/** Distance within which the unit acts, in world units. */
	public	int			range		;
	/** True once the unit has been taken out of play. */
	public	boolean		removed		;
	/** True when the unit takes no damage. */
	public	boolean		invulnerable;

	public PieceUnit( final Piece piece_ )
	{
		piece = piece_ ;
	}

	/** True when the unit is in play and its power does not hold it off. */
	public final boolean canAct()
	{
		return piece.active && !removed && !piece.status.isDisabled();
	}

	/** True when the player may take the unit over: it is not invulnerable and its owner rules let him. */
	public final boolean canBeTakenBy( final Actor actor )
	{
		return !invulnerable && piece.hasValidator && piece.ownership.canBecomeOwner( actor );
	}
}
