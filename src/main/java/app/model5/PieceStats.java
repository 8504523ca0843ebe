package app.model5;

/**
 * Running figures of a piece: its level, the amount it holds, its strength and reach, and the
 * cooldown before its ability may be used again.
 */
public final class PieceStats
{
	/** Level of the piece; 0 until it has been raised once. */
	public	int		level		;
	/** Charges held; an ability needs at least one. */
	public	int		amount		;
	/** Strength that the path weights count for the piece. */
	public	int		strength	;
	/** Ticks left until the ability may be used again; 0 when it may. */
	public	int		cooldown	;
	/** Longest range of the piece, in world units. */
	public	long	maxRange	;
	/** Reach that the piece adds to its weapons' base range. */
	public	final	Reach	reachData	= new Reach();

	public static final class Reach
	{
		public	int	radius	;
	}

	/** True when the cooldown has run out. */
	public final boolean isReady()
	{
		return cooldown == 0;
	}

	/** True when at least one charge is held. */
	public final boolean isCharged()
	{
		return amount >= 1;
	}
}
