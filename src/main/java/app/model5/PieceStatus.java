package app.model5;

import app.codec.RouteState;

/**
 * What a piece is doing now: the command it follows and for how long, what it carries, and the
 * answers that the orders and the AI ask of it (idle, available, in need of repair or supply),
 * worked out from the piece's own parts.
 */
public final class PieceStatus
{
	public	final	Piece	piece	;

	/** The command that the piece follows; null when it has none. */
	public	RouteState	command	;
	/** Ticks since the command was given; below -20 while it is still being set up. */
	public	int			timer	;
	/** Loads that the piece carries. */
	public	int			cargo	;
	/** True while the piece works on an order of its own. */
	public	boolean		busy	;
	/** Switch state of a toggleable piece. */
	public	boolean		toggled	;

	public PieceStatus( final Piece piece_ )
	{
		piece = piece_ ;
	}

	public final boolean hasCommand()
	{
		return command != null;
	}

	/** True when the piece has no command, is not busy and holds no pending order. */
	public final boolean isIdle()
	{
		return
			command == null && !busy &&
			( !piece.hasMovement || !piece.orders.hasOrder() );
	}

	/**
	 * True for a powered piece whose pole draws power while its node is not at a high level: such a
	 * piece is off, as it is for vision.
	 */
	public final boolean isDisabled()
	{
		return
			piece.hasPowerPole &&
			piece.powerPole.useDrain != 0 &&
			!piece.nodeCounter.isHighLevel();
	}

	/** True when the piece is in play, not busy and not switched off by its power. */
	public final boolean isAvailable()
	{
		return piece.active && !busy && !isDisabled();
	}

	/** True when the piece has lost hit points below its profile's limit. */
	public final boolean needsRepair()
	{
		return piece.hasHitProfile && piece.combatant.isDamaged();
	}

	/** True when the piece's ammo charge is below the limit of its ammo type. */
	public final boolean needsSupply()
	{
		return piece.hasAmmo && piece.charge.charge < piece.ammo.type.limit;
	}

	/** True for an ownable piece that no owner holds now. */
	public final boolean isReclaimable()
	{
		return piece.hasValidator && piece.ownership.owner == null;
	}
}
